/*
 * Opens FeaturedContentActivity with its action intent against the test server and checks that its
 * pages list film cards, videos and articles, that article taps and likes reach their screens and
 * the server, and that the articles tab recovers from a failed load. The articles tab is found by
 * fragment type among the support fragment manager's fragments, and its list by lv_article inside
 * that fragment's view.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.TabArticleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All featured content (FeaturedContentActivity): film cards, videos and articles, each tab from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FeaturedContentActivityTest {
    private FeaturedContentActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    private void open() throws Exception {
        // The intent carries the activity's action string, and the wait lets every tab's first
        // reply arrive.
        activity = Robolectric.buildActivity(FeaturedContentActivity.class,
                new Intent("com.welnolio.nfvideo.UI.Activities.Main.Community.FeaturedContentActivity")).setup().get();
        AppTestSupport.waitForReplies();
    }

    /** The articles tab (TabArticleFragment). */
    private View articlesTab() {
        // Only fragments already added to the manager are searched, so this works only after
        // open() has set the activity up.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabArticleFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no articles tab");
    }

    private ViewGroup articles() {
        return (ViewGroup) articlesTab().findViewById(R.id.lv_article);
    }

    @Test
    public void eachTabShowsItsListFromTheServer() throws Exception {
        open();
        // The whole pager is searched, so rows on any created page count.
        View pages = activity.findViewById(R.id.viewpager_framgment);
        assertTrue(AppTestSupport.shows(pages, "Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(pages, "Hospital stories"));
        assertTrue(AppTestSupport.shows(pages, "Ferry crossing, shot by shot"));
        assertTrue(AppTestSupport.shows(pages, "Kite flying on the coast"));
        assertTrue(AppTestSupport.shows(articles(), "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(articles(), "A night with Night Shift"));
    }

    @Test
    public void articleTapsOpenTheArticleAndItsAuthor() throws Exception {
        open();
        // Child 0 is the first article, 201, written by user 1001.
        View first = articles().getChildAt(0);
        first.findViewById(R.id.yma_article_content_container).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.article.details", article.getAction());
        assertEquals("201", article.getStringExtra("faid"));
        first.findViewById(R.id.ymicl_user_avatar).performClick();
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("me_page_user_id"));
    }

    @Test
    public void anArticleLikeReachesTheServerAndShowsItsState() throws Exception {
        AppTestSupport.login("1003", "tok-1003");
        open();
        // Child 1 is the second article, 202, liked by user 1003 and stored under kind 1.
        CheckBox like = articles().getChildAt(1).findViewById(R.id.ymicl_ck_like);
        like.performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.holds("likes", "1003", 1, "202"));
        assertTrue(like.isChecked());
        // The box's text shows the like count, 1 after this user's like.
        assertEquals("1", like.getText().toString());
        like.performClick();
        AppTestSupport.waitForReplies();
        assertFalse(AppTestSupport.holds("likes", "1003", 1, "202"));
        assertFalse(like.isChecked());
    }

    @Test
    public void theArticlesTabShowsTheServersErrorAndRetries() throws Exception {
        // Stopped before open so the articles tab's first load fails and shows its failure view.
        AppTestSupport.server.stop();
        open();
        View failure = articlesTab().findViewById(R.id.loading_fail_tv);
        assertTrue(failure.isShown());
        AppTestSupport.startServer();
        ((View) failure.getParent()).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(articles(), "A night with Night Shift"));
    }
}
