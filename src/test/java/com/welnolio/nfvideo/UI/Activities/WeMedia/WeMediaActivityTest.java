/*
 * Opens WeMediaActivity for short video 401 against the test server and checks its info, its
 * playback, following its author and liking it. Before each test the device goes on Wi-Fi and
 * Robolectric's media player is told that the video's file lasts two minutes (120000 ms), so a tap
 * on play can start it and PlayerTestSupport.idle can move its time. The helpers search the
 * window's whole view tree, and follow changes are checked both on the button and in the server's
 * fan counts.
 */
package com.welnolio.nfvideo.UI.Activities.WeMedia;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's short video (WeMediaActivity) on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeMediaActivityTest {
    private WeMediaActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
        // Wi-Fi first, so that play is not held back by the mobile-data notice.
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        PlayerTestSupport.playable("video-401.mp4", 120000);
    }

    private void open(String wid) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia").putExtra("wid", wid);
        activity = AppTestSupport.open(WeMediaActivity.class, intent);
    }

    private VideoPlayer player() {
        // Returns the first VideoPlayer anywhere in the window, or null, so it works wherever the
        // page puts the player.
        return PlayerTestSupport.find(activity.getWindow().getDecorView(), VideoPlayer.class);
    }

    private boolean shows(String text) {
        // Only text views that are on screen count, so text inside hidden views does not satisfy
        // these checks.
        return PlayerTestSupport.withText(activity.getWindow().getDecorView(), text) != null;
    }

    private View followButton() {
        // Scoped to author_panel so that a view with the same id elsewhere on the page is not the
        // one picked.
        return activity.findViewById(R.id.author_panel).findViewById(R.id.ll_state_area);
    }

    private String followState() {
        return ((TextView) activity.findViewById(R.id.author_panel).findViewById(R.id.tv_state_name)).getText().toString();
    }

    private static int fansOf(String userId) throws Exception {
        // Reads fans_num from the server's user/counts reply, asked as user 1003, so the follow is
        // checked on the server rather than only on the button.
        return AppTestSupport.post("user/counts", new JSONObject().put("user_id", userId), "1003", "tok-1003")
                .getJSONObject("data").getInt("fans_num");
    }

    @Test
    public void playsTheVideoAndShowsItsInfoRelatedVideosAndComments() throws Exception {
        open("401");
        assertTrue(shows("Ferry crossing, shot by shot"));
        assertTrue(shows("How the ferry scene was built."));
        assertTrue(shows("making of"));
        assertTrue(shows("Mia Song"));
        assertTrue(shows("Kite flying on the coast"));
        assertTrue(shows("Thanks for the breakdown!"));
        activity.findViewById(R.id.tv_play_now).performClick();
        // Five seconds pass after the tap, so the position reads 5 (5000 ms / 1000), and the
        // player holds the video's id w401.
        PlayerTestSupport.idle(5);
        assertTrue(player().isPlaying());
        assertEquals("w401", player().getPlayBean().vid);
        assertEquals(5, player().getPosition() / 1000);
    }

    @Test
    public void likeAndFollowChangeTheServersState() throws Exception {
        // User 1001 follows the author 1002 and likes the video, so 1002's fan count goes 0, 1 and
        // back to 0 over the two taps.
        AppTestSupport.startSignedIn("1001");
        open("401");
        // The label reads 关注 (follow) while not following and 已关注 (following) after the first tap.
        assertEquals("关注", followState());
        followButton().performClick();
        AppTestSupport.waitForReplies();
        assertEquals("已关注", followState());
        assertEquals(1, fansOf("1002"));
        followButton().performClick();
        AppTestSupport.waitForReplies();
        assertEquals("关注", followState());
        assertEquals(0, fansOf("1002"));

        activity.findViewById(R.id.ck_like).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // holds finds a like by 1001 with 5 and 401 as passed; the second tap must remove it
        // again.
        assertTrue(AppTestSupport.holds("likes", "1001", 5, "401"));
        activity.findViewById(R.id.ck_like).performClick();
        AppTestSupport.waitForReplies();
        assertFalse(AppTestSupport.holds("likes", "1001", 5, "401"));
    }

    @Test
    public void aChangeToMobileDataPausesTheVideoWithTheNoticeAndWifiResumesIt() throws Exception {
        open("401");
        activity.findViewById(R.id.tv_play_now).performClick();
        PlayerTestSupport.idle(5);
        // The pause is checked with no idle, because network sends the connectivity broadcast and
        // runs the main looper itself.
        PlayerTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(player().isPlaying());
        assertTrue(shows("Not on Wi-Fi: playing uses mobile data"));
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        assertTrue(player().isPlaying());
        assertFalse(shows("Not on Wi-Fi: playing uses mobile data"));
    }

    @Test
    public void followingSignedOutOpensTheLogin() throws Exception {
        open("401");
        followButton().performClick();
        // The login screen starts, and the follow button is still there because the page stays
        // open.
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        assertNotNull(followButton());
    }
}
