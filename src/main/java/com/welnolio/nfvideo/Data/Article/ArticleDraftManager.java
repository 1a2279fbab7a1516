package com.welnolio.nfvideo.Data.Article;

import android.content.Context;

/**
 * The user's unpublished article drafts (plugin ARTICLE_DRAFTS). Writing articles is not part of
 * this program: nothing here saves a draft, so every user has none.
 */
public class ArticleDraftManager {

    public ArticleDraftManager(Context context) {
    }

    /** How many drafts the user has: none. */
    public int getDraftsCount(String userId) {
        return 0;
    }
}
