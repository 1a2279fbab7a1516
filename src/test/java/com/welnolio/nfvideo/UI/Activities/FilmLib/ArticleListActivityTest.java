/*
 * Opens the article list for film 102 and waits for the server's reply. It then checks the first
 * row's title, that tapping the row starts the article page with its id as a string extra, and
 * that the row's avatar starts the author's user page.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.widget.ListView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The articles about a film, from the server, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticleListActivityTest {

    @Test
    public void listsTheFilmsArticlesAndOpensThem() throws Exception {
        AppTestSupport.startServer();
        Intent open = new Intent("com.welnolio.nfvideo.UI.Activities.FilmLib.ArticleListActivity").putExtra("filmid", 102);
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class, open).setup().get();
        AppTestSupport.waitForReplies();
        ListView list = activity.findViewById(R.id.list_article);
        // Rows are ModelArticle views, so the first laid-out child is the first article.
        ModelArticle article = (ModelArticle) list.getChildAt(0);
        assertTrue(AppTestSupport.shows(article, "A night with Night Shift"));

        list.performItemClick(article, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.article.details", details.getAction());
        assertEquals("202", details.getStringExtra("faid"));
        // getNextStartedActivity takes each started intent off the queue in turn, so this reads
        // the avatar's intent and not the row's.
        article.getModelCommentAndLike().avatarView.performClick();
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("me_page_user_id"));
    }
}
