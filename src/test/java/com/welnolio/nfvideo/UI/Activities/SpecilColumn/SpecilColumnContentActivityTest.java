/*
 * Opens a special column by id and checks its header and items, where a tap on each item leads,
 * liking an item, and the error shown for a column the server does not have. The 4000dp tall
 * window lets all cards be laid out, and item reads them by position as direct children of the
 * layout view.
 */
package com.welnolio.nfvideo.UI.Activities.SpecilColumn;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A special column on the server stand-in: its content, opening each item, likes, a lost column. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class SpecilColumnContentActivityTest {
    private SpecilColumnContentActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the column as the discover tab does. */
    private void open(int columnId) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnContentActivity").putExtra("id", columnId);
        activity = AppTestSupport.open(SpecilColumnContentActivity.class, intent);
    }

    /** The column's card of the item at the index. */
    private View item(int index) {
        // getChildAt returns null for an index past the child count.
        return ((LinearLayout) activity.findViewById(R.id.layout)).getChildAt(index);
    }

    @Test
    public void listsTheColumnsContentFromTheServerAndOpensEachItem() throws Exception {
        open(951);
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.view_f003), "Editors' picks"));
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.view_f003), "What we liked this week"));
        // Exactly three cards: an article, a film card and a short video, in that order.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layout)).getChildCount());
        assertTrue(AppTestSupport.shows(item(0), "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(item(1), "Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(item(2), "Ferry crossing, shot by shot"));

        item(0).findViewById(R.id.yma_article_content_container).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.article.details", article.getAction());
        assertEquals("201", article.getStringExtra("faid"));
        item(1).findViewById(R.id.ymfc_show_all_tv).performClick();
        Intent filmCard = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity", filmCard.getAction());
        // The default of -1 makes a missing flid fail the check.
        assertEquals(301, filmCard.getIntExtra("flid", -1));
        item(2).findViewById(R.id.ymsv_short_video_content_container).performClick();
        // The short video opens through a data URI carrying wid rather than an action with an
        // extra.
        assertEquals("welnolio://wemedia_video/detail?wid=401", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void likingAnItemReachesTheServerAndCountsIt() throws Exception {
        AppTestSupport.startSignedIn("1003");
        open(951);
        CheckBox like = item(2).findViewById(R.id.ymicl_ck_like);
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // The server's likes must hold an entry for user 1003 with type 5 and resource 401.
        assertTrue(AppTestSupport.holds("likes", "1003", 5, "401"));
        // Looked up again so the check reads whatever view item 2 holds after the reply, in case
        // the card was redrawn.
        like = item(2).findViewById(R.id.ymicl_ck_like);
        assertTrue(like.isChecked());
        // The like box's text is the like count, now 1.
        assertEquals("1", like.getText().toString());
    }

    @Test
    public void aColumnThatIsGoneShowsTheServerError() throws Exception {
        // Column 999 is not on the server, so loading fails.
        open(999);
        TextView fail = activity.findViewById(R.id.loading_fail_tv);
        assertTrue(fail.isShown());
        assertEquals("Server error", fail.getText().toString());
    }

    @Test
    public void aLikeFromAnotherScreenLeavesAColumnThatIsGone() throws Exception {
        AppTestSupport.startSignedIn("1003");
        open(999);
        // The like is sent through the helper as another screen would. The column screen must stay
        // on its error.
        ArticleDataHelper.addLike("401", 5);
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.holds("likes", "1003", 5, "401"));
        assertTrue(activity.findViewById(R.id.loading_fail_tv).isShown());
    }
}
