/*
 * Checks the videos tab of FeaturedContentActivity: a row's video starts when the list settles
 * with that row in view, moves to the row that comes into view, and pauses with its tab and its
 * page. Before each test two files are registered (video-401 for two minutes, video-402 for one)
 * and the device is on Wi-Fi. Auto play stays off unless a test turns it on through the
 * preference. openVideos must run before drag, playerIn or tab, since it sets the controller and
 * the list they use. Rows are read by on-screen child index, so row 0 is the topmost row shown,
 * whatever the scroll.
 */
package com.welnolio.nfvideo.UI.Views.Player.scroll;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.TabMeMediaFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Community.FeaturedContentActivity;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The videos tab of all featured content plays as it scrolls (ListViewPlayScrollMonitor and the
 * rows' OutlookMeMediaWrapper): a screen with room for one row and a bit of the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h360dp")
public class ListViewPlayScrollMonitorTest {
    private ActivityController<FeaturedContentActivity> controller;
    private ListView list;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        PlayerTestSupport.playable("video-401.mp4", 120000);
        PlayerTestSupport.playable("video-402.mp4", 60000);
    }

    /** Sets the auto play of videos as the settings screen (not part of this program) keeps it. */
    private static void autoPlay(boolean on) {
        // commit writes the preference synchronously, so the value is in place before the page
        // opens or next settles.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("cfg_outlook_auto_play", on).commit();
    }

    /** Opens all featured content and picks its videos tab. */
    private void openVideos() throws Exception {
        controller = Robolectric.buildActivity(FeaturedContentActivity.class,
                new Intent("com.welnolio.nfvideo.UI.Activities.Main.Community.FeaturedContentActivity")).setup();
        AppTestSupport.waitForReplies();
        // The list is looked up only after the tab is picked; if no TabMeMediaFragment is
        // attached, list stays null and the helpers that use it fail.
        tab("Videos");
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabMeMediaFragment) {
                list = fragment.getView().findViewById(R.id.lv_article);
            }
        }
    }

    private void tab(String title) throws Exception {
        // The tab is found by its visible title within the tab bar, and waitForReplies lets the
        // tab's content load.
        PlayerTestSupport.withText(controller.get().findViewById(R.id.tab_filmworker_film), title).performClick();
        AppTestSupport.waitForReplies();
    }

    /** A finger drags the list by dy pixels (up when negative), holds still and lifts, so it settles there. */
    private void drag(int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger starts 10 px in from the edge it moves away from, so the whole drag stays
        // inside the list: for dy -300 it goes from height-10 to height-310.
        float y = dy < 0 ? list.getHeight() - 10 : 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten steps of dy/10 each, 20 ms apart.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // A last move at the same point 400 ms later brings the speed at lift to about zero, so
        // the list stops where the finger left it instead of flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second on the main thread lets the scroll monitor react to the settle.
        PlayerTestSupport.idle(1);
    }

    /** The player in the row, or null. */
    private VideoPlayer playerIn(int row) {
        // The index is the on-screen child, not the adapter position, and a row without a player
        // gives null.
        return PlayerTestSupport.find(list.getChildAt(row), VideoPlayer.class);
    }

    private static String file(String name) {
        return AppConfig.SERVER_URL + "files/" + name;
    }

    @Test
    public void theVideoInViewPlaysAndTheOneThatLeftStops() throws Exception {
        autoPlay(true);
        openVideos();
        // A 20 px drag settles with the first row still in view, which starts its video.
        drag(-20);
        VideoPlayer player = playerIn(0);
        assertTrue(player.isPlaying());
        assertEquals(file("video-401.mp4"), player.getPlayBean().path);
        assertNull(playerIn(1));

        // 300 px takes the first video's row off screen; child 1, now the second video's row, must
        // hold the same player instance, playing video-402.
        drag(-300);
        assertNull(playerIn(0));
        assertSame(player, playerIn(1));
        assertTrue(player.isPlaying());
        assertEquals(file("video-402.mp4"), player.getPlayBean().path);
    }

    @Test
    public void nothingPlaysWithTheSettingOffOrOnMobileData() throws Exception {
        // Auto play is not set here, so a settle starts nothing.
        openVideos();
        drag(-20);
        assertNull(playerIn(0));

        autoPlay(true);
        PlayerTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        drag(-20);
        assertNull(playerIn(0));

        // back on Wi-Fi, the next settle starts the row in view
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        drag(-20);
        // Back on Wi-Fi, playerIn(0) must be non-null and playing.
        assertTrue(playerIn(0).isPlaying());
    }

    @Test
    public void theVideoGoesOnWhileInViewAndStartsOverWhenItComesBack() throws Exception {
        autoPlay(true);
        openVideos();
        drag(-20);
        // Five seconds of play, then another small settle with the row still in view, must not
        // restart the video.
        PlayerTestSupport.idle(5);
        drag(-20);
        assertTrue(playerIn(0).getPosition() >= 5000);

        // Down 300 and back 300: the row leaves view and returns, its video starts again from
        // under 2 seconds, and child 1 has no player.
        drag(-300);
        drag(300);
        VideoPlayer player = playerIn(0);
        assertTrue(player.isPlaying());
        assertTrue(player.getPosition() < 2000);
        assertNull(playerIn(1));
    }

    @Test
    public void theVideoPausesWithItsTabAndPage() throws Exception {
        autoPlay(true);
        openVideos();
        drag(-20);
        VideoPlayer player = playerIn(0);
        // Leaving the tab pauses the video and coming back resumes it; pausing and resuming the
        // activity does the same.
        tab("Articles");
        assertFalse(player.isPlaying());
        tab("Videos");
        assertTrue(player.isPlaying());

        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aTapOnTheVideoOpensItsPage() throws Exception {
        // Even with auto play off, a tap on the first row's cover opens short video 401 with the
        // action WeMediaActivityTest opens that page with.
        openVideos();
        list.getChildAt(0).findViewById(R.id.img_user_video_cover).performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activity.WeMedia", page.getAction());
        assertEquals("401", page.getStringExtra("wid"));
    }
}
