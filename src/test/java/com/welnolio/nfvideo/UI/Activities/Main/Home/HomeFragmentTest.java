/*
 * Drives MainActivity's home tab under Robolectric against a server each test starts itself, and
 * checks its banners, picked block, ads and feed, a pull to refresh followed by paging, likes and
 * collects with their toasts and server records, a refused second like, taps that open screens or
 * links, and a link resolved through the manifest. open() builds and sets up the activity and
 * waits for the first replies, and card() finds the first feed card of a given class among the
 * feed's attached children. The 8000dp tall screen lets the feed lay out many cards at once, so
 * those far down are children too.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortComment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab on the server stand-in: its content, refresh and paging, likes and collects, taps and links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class HomeFragmentTest {
    private MainActivity activity;

    /**
     * setup() takes the activity to resumed and visible; the home tab shows first, so no tab tap
     * is needed.
     */
    private MainActivity open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
        return activity;
    }

    private RecyclerView feed() {
        return (RecyclerView) activity.findViewById(R.id.rv);
    }

    /** The first card of the feed of the given class. */
    private <T extends View> T card(Class<T> type) {
        // Only attached children are searched, so a card must be laid out to be found; the first
        // match in child order wins.
        RecyclerView feed = feed();
        for (int i = 0; i < feed.getChildCount(); i++) {
            View child = feed.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /**
     * Posts a card holding film 101 as user 1001 and asserts reply code 0, so a refused add fails
     * here.
     */
    private void addFilmCard(String name) throws Exception {
        JSONObject card = new JSONObject().put("name", name)
                .put("films", new JSONArray().put(new JSONObject().put("film_id", "101")));
        assertEquals(0, AppTestSupport.post("filmcard/add", card, "1001", "tok-1001").getInt("code"));
    }

    @Test
    public void showsBannersBlockAdsAndFeedFromTheServer() throws Exception {
        AppTestSupport.startServer();
        open();
        View home = activity.findViewById(R.id.swipeRefresh);
        assertTrue(AppTestSupport.shows(home, "River Town"));
        assertEquals("Picked for you", ((TextView) activity.findViewById(R.id.theme_tittle)).getText().toString());
        // The head view list holds three items from the server.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_headview)).getAdapter().getItemCount());
        assertEquals("Film night", ((TextView) activity.findViewById(R.id.ad_one_title)).getText().toString());
        assertTrue(AppTestSupport.shows(card(ModelArticle.class), "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(card(ModelFilmCard.class), "Films for a rainy weekend"));
    }

    @Test
    public void pullToRefreshShowsNewEntriesAndReachingTheEndLoadsTheNextPage() throws Exception {
        AppTestSupport.startServer();
        open();
        // The baseline count is taken before the new card is added on the server.
        int before = feed().getAdapter().getItemCount();
        addFilmCard("Late shows");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // One timestamp serves the whole gesture; the drag goes down at y 10, moves in 30px steps
        // to 1500 and lifts, well past the distance that starts a refresh.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1500; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        // The spinner running shows that the gesture triggered a refresh.
        assertTrue(swipe.isRefreshing());
        // The pull started the spinner; its listener runs when the spinner's animation ends, which
        // needs a rendered screen, so the test hands it on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppTestSupport.waitForReplies();
        // The reply stops the spinner, and the new card shows in the feed.
        assertFalse(swipe.isRefreshing());
        assertTrue(AppTestSupport.shows(card(ModelFilmCard.class), "Late shows"));
        // the first page now holds ten of eleven entries; the tall screen shows its end, which
        // asks for the second
        assertEquals(before + 1, feed().getAdapter().getItemCount());
    }

    @Test
    public void likeUnlikeCollectAndUncollectReachTheServer() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        open();
        // Article 201 is liked as kind 1 and then unliked; each step waits for the reply before
        // the server is checked.
        CheckBox like = card(ModelArticle.class).findViewById(R.id.ymicl_ck_like);
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.holds("likes", "1001", 1, "201"));
        // The card is looked up again after the reply so the check reads the view that shows the
        // article now.
        assertTrue(((CheckBox) card(ModelArticle.class).findViewById(R.id.ymicl_ck_like)).isChecked());

        ((CheckBox) card(ModelArticle.class).findViewById(R.id.ymicl_ck_like)).performClick();
        AppTestSupport.waitForReplies();
        assertFalse(AppTestSupport.holds("likes", "1001", 1, "201"));

        ((CheckBox) card(ModelArticle.class).findViewById(R.id.ymirf_save)).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Added to your collection", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.holds("collects", "1001", 3, "101"));
        ((CheckBox) card(ModelArticle.class).findViewById(R.id.ymirf_save)).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Removed from your collection", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.holds("collects", "1001", 3, "101"));
    }

    @Test
    public void aSecondLikeIsRefusedByTheServer() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        open();
        // The like is added directly on the server first, so the app's own like of 201 is refused
        // and its toast shows the 409 code.
        AppTestSupport.post("like/add", new JSONObject().put("type", 1).put("res_id", "201"), "1001", "tok-1001");
        CheckBox like = card(ModelArticle.class).findViewById(R.id.ymicl_ck_like);
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Like failed (409)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likingSignedOutOpensTheLoginInstead() throws Exception {
        AppTestSupport.startServer();
        open();
        CheckBox like = card(ModelArticle.class).findViewById(R.id.ymicl_ck_like);
        like.performClick();
        // Signed out, the box stays unchecked and the login screen starts instead.
        assertFalse(like.isChecked());
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tapsOpenTheItemsScreens() throws Exception {
        AppTestSupport.startServer();
        open();
        card(ModelArticle.class).findViewById(R.id.yma_article_content_container).performClick();
        // The article's content opens through a data URI, and its info area opens film 101 the
        // same way.
        assertEquals("welnolio://filmarticle/detail?faid=201", shadowOf(activity).getNextStartedActivity().getDataString());
        card(ModelArticle.class).findViewById(R.id.container_info).performClick();
        assertEquals("welnolio://film/detail?filmid=101", shadowOf(activity).getNextStartedActivity().getDataString());
        card(ModelArticle.class).findViewById(R.id.ymicl_user_avatar).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity", user.getAction());
        assertEquals("1001", user.getStringExtra("me_page_user_id"));
        card(ModelFilmCard.class).findViewById(R.id.ymfc_show_all_tv).performClick();
        Intent filmCard = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity", filmCard.getAction());
        // Only the presence of flid is checked, since the first film card's id depends on the
        // server's order.
        assertNotNull(filmCard.getExtras().get("flid"));
        activity.findViewById(R.id.tv_channel).performClick();
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Common.Comment.ChannelActivity", channel.getAction());
        // The channel link passes type 1.
        assertEquals(1, channel.getIntExtra("type", -1));
    }

    @Test
    public void anAnswersLinkOpensTheAnswer() throws Exception {
        AppTestSupport.startServer();
        open();
        card(ModelShortComment.class).findViewById(R.id.ymsc_content_container).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("welnolio://shortcomment/detail?scid=701", link.getDataString());
        // resolveActivity checks that the app's intent filters send the answer link to
        // CuriousAnswerDetailActivity.
        assertEquals(CuriousAnswerDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The answer screen is opened with the same link, and it must show answer 701's text from
        // the server.
        CuriousAnswerDetailActivity answer = AppTestSupport.open(CuriousAnswerDetailActivity.class, link);
        assertTrue(AppTestSupport.shows(answer.findViewById(R.id.yascd_rcv), "He stays: the last crossing is his choice."));
    }
}
