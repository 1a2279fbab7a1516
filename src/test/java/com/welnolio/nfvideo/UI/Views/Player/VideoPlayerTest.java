/*
 * Plays films on the film details page with Robolectric's media player, on the test server, and
 * checks the controls, full screen and episodes, the play records sent to the server, mobile-data
 * consent and a file that cannot be opened. Each test registers its files with
 * PlayerTestSupport.playable and opens a film through open, which keeps the controller so a test
 * can pause, stop and destroy the page and then open it again. Play is tapped through play. Time
 * passes only when a test idles, so each position checked below is the sum of the idles since
 * play.
 */
package com.welnolio.nfvideo.UI.Views.Player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player of the film details page, under Robolectric's media player, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private ActivityController<FilmDetailsActivity> controller;
    private FilmDetailsActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
    }

    private void open(int filmId) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", filmId);
        // setup takes the activity through to resumed; waitForReplies then lets the film's data
        // arrive before play is tapped.
        controller = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup();
        activity = controller.get();
        AppTestSupport.waitForReplies();
    }

    private void play() throws InterruptedException {
        activity.findViewById(R.id.tv_play_now).performClick();
        // Each play() already spends one second, which counts toward the positions checked later.
        PlayerTestSupport.idle(1);
    }

    private VideoPlayer player() {
        // Null until a player is in the window, which the mobile-data test relies on.
        return PlayerTestSupport.find(activity.getWindow().getDecorView(), VideoPlayer.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void back() {
        // A full back press, down then up, so the page's own key handling runs as it would for a
        // real key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void playsPausesSeeksAndShowsTheProgress() throws Exception {
        PlayerTestSupport.playable("film-101-1.mp4", 600000);
        open(101);
        play();
        // One second from play plus 29 gives 00:30, and the 600000 ms file shows 10:00.
        PlayerTestSupport.idle(29);
        assertTrue(player().isPlaying());
        assertEquals("River Town", text(R.id.yf_mp_txt_title));
        assertEquals("00:30", text(R.id.yf_mp_txt_position));
        assertEquals("10:00", text(R.id.yf_mp_txt_duration));

        activity.findViewById(R.id.img_btn_play).performClick();
        // While paused, 20 more seconds leave the position at 00:30.
        PlayerTestSupport.idle(20);
        assertFalse(player().isPlaying());
        assertEquals("00:30", text(R.id.yf_mp_txt_position));

        // a tap on the video shows the controls; a touch halfway along the bar seeks there
        PlayerTestSupport.touch(activity.findViewById(R.id.vw_screen_gesture), 10);
        // The idle lets the controls appear before the bar is checked as shown and touched.
        PlayerTestSupport.idle(1);
        SeekBar bar = activity.findViewById(R.id.yf_tv_progress);
        assertTrue(bar.isShown());
        // Half the bar of a 600-second film is 300 seconds, so the position reads 05:00.
        PlayerTestSupport.touch(bar, bar.getWidth() / 2f);
        assertEquals("05:00", text(R.id.yf_mp_txt_position));
        activity.findViewById(R.id.img_btn_play).performClick();
        PlayerTestSupport.idle(10);
        assertTrue(player().isPlaying());
        // After resuming, 10 seconds on from 300 gives 310.
        assertEquals(310, player().getPosition() / 1000);
    }

    @Test
    public void goesFullScreenAndBackThenPlaysTheNextEpisodeAndEndsOnTheFinishPage() throws Exception {
        PlayerTestSupport.playable("film-102-1.mp4", 60000);
        PlayerTestSupport.playable("film-102-2.mp4", 60000);
        open(102);
        play();
        // Full screen moves the player into fl_landscape_container in sensor landscape; back
        // returns it to video_wrapper in portrait without finishing the page.
        activity.findViewById(R.id.imgbtn_full_screen).performClick();
        assertTrue(PlayerTestSupport.find(activity.findViewById(R.id.fl_landscape_container), VideoPlayer.class) != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        back();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(PlayerTestSupport.find(activity.findViewById(R.id.video_wrapper), VideoPlayer.class) != null);
        assertEquals("Episode 1", text(R.id.yf_mp_txt_title_idx));

        // Episode 1 has played for 1 second, so 60 more run past its end, and the player goes on
        // to episode 2 (v102-2).
        PlayerTestSupport.idle(60);
        assertTrue(player().isPlaying());
        assertEquals("v102-2", player().getPlayBean().vid);
        assertEquals("Episode 2", text(R.id.yf_mp_txt_title_idx));

        activity.findViewById(R.id.imgbtn_full_screen).performClick();
        // Episode 2 has played about a second; 60 more seconds end it in full screen, so playing
        // stops and the finish page shows.
        PlayerTestSupport.idle(60);
        assertFalse(player().isPlaying());
        assertTrue(activity.findViewById(R.id.fl_play_finish_view).isShown());
        TextView related = PlayerTestSupport.withText(activity.getWindow().getDecorView(), "A night with Night Shift");
        ((View) related.getParent().getParent().getParent()).performClick();
        assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("faid"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The more-comments button opens the comment list with res_id 102.
        activity.findViewById(R.id.tv_click_more_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.commonactivity", comments.getAction());
        assertEquals("102", comments.getStringExtra("res_id"));
    }

    @Test
    public void whatIsPlayedIsKeptAsAPlayRecordAndTheFilmGoesOnFromIt() throws Exception {
        PlayerTestSupport.playable("film-101-1.mp4", 600000);
        open(101);
        play();
        // One second from play plus 119 gives 120 seconds of play before the pause.
        PlayerTestSupport.idle(119);
        activity.findViewById(R.id.img_btn_play).performClick();
        AppTestSupport.waitForReplies();
        // reported every ten seconds (send type 0) and on the pause (1)
        JSONArray reports = PlayerTestSupport.history("history/report");
        JSONObject paused = null;
        for (int i = 0; i < reports.length(); i++) {
            paused = reports.getJSONObject(i).getInt("play_recent_send_type") == 1 ? reports.getJSONObject(i) : paused;
        }
        // 120 seconds at one report per ten seconds gives 12 reports, plus 1 for the pause, so 13;
        // the loop keeps the last pause report, which must hold position 120 and vid v101-1.
        assertEquals(13, reports.length());
        assertEquals(120, paused.getInt("pos"));
        assertEquals("v101-1", paused.getString("vid"));
        // Pausing, stopping and destroying the page before opening it again makes the next open
        // start from the kept record, as a new page would.
        controller.pause().stop().destroy();

        open(101);
        play();
        // The reopened film goes on from 120 seconds or later, taken from the record.
        assertTrue(player().getPosition() >= 120000);
        // played to its end, the record starts the film anew
        PlayerTestSupport.idle(480);
        // 120 + 1 + 480 = 601 seconds passes the 600-second end, so the next open starts the film
        // again, below 2 seconds.
        controller.pause().stop().destroy();
        open(101);
        play();
        assertTrue(player().getPosition() < 2000);
        // nothing played here was cached, so no cache watch was reported
        assertEquals(0, PlayerTestSupport.history("cache/watch").length());
    }

    @Test
    public void onMobileDataPlayingWaitsForConsentAndWifiResumes() throws Exception {
        PlayerTestSupport.playable("film-101-1.mp4", 600000);
        // Mobile data is set before the page opens, so the first play meets the notice.
        PlayerTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        open(101);
        play();
        // No player is in the window until consent is given with the notice's button.
        assertNull(player());
        View notice = PlayerTestSupport.withText(activity.getWindow().getDecorView(), "Not on Wi-Fi: playing uses mobile data");
        assertTrue(notice != null);
        PlayerTestSupport.withText(activity.getWindow().getDecorView(), "Play on mobile data").performClick();
        PlayerTestSupport.idle(5);
        assertTrue(player().isPlaying());

        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Going to Wi-Fi and back to mobile means the earlier consent does not hold: playing stops
        // and the notice returns until Wi-Fi is back.
        PlayerTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        PlayerTestSupport.idle(5);
        assertFalse(player().isPlaying());
        assertTrue(PlayerTestSupport.withText(activity.getWindow().getDecorView(), "Not on Wi-Fi: playing uses mobile data") != null);
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        PlayerTestSupport.idle(1);
        assertTrue(player().isPlaying());
    }

    @Test
    public void aVideoThatCannotBeOpenedSaysSoAndRetryPlaysIt() throws Exception {
        // No media info is registered for film-101-1.mp4 yet, so the first play shows the error;
        // registering the file before Retry lets the second attempt play.
        open(101);
        play();
        assertTrue(PlayerTestSupport.withText(activity.getWindow().getDecorView(), "This video cannot be played") != null);
        PlayerTestSupport.playable("film-101-1.mp4", 600000);
        PlayerTestSupport.withText(activity.getWindow().getDecorView(), "Retry").performClick();
        PlayerTestSupport.idle(1);
        assertTrue(player().isPlaying());
        assertNull(PlayerTestSupport.withText(activity.getWindow().getDecorView(), "This video cannot be played"));
    }
}
