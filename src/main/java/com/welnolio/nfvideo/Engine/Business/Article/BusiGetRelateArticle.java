/*
 * Ties the related-articles path to events 142 and 143, and reads the reply's list as type 1
 * resources.
 */
package com.welnolio.nfvideo.Engine.Business.Article;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets articles related to the article "film_article_id" (busi 41): event 142 with a
 * List<ArticleInfo>, or 143.
 */
public class BusiGetRelateArticle extends BusinessBase {
    public BusiGetRelateArticle() {
        super("article/related", 142, 143);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        // A missing "list" gives an empty list, because BusiParse.list skips its loop when the
        // array is null.
        params.obj = BusiParse.list(data.optJSONArray("list"), 1);
    }
}
