/*
 * Plays the first episode of film 101 on the film details page for 30 seconds, casts it to the TV,
 * and drives the cast controls. The cast manager is fetched from the application's plugins under
 * CAST_MGR as an ICast. Its current play info is read once and checked again after each control
 * tap, so the later asserts hold only if casting keeps updating that same object. Each tap is
 * followed by PlayerTestSupport.idle, so the main looper carries out the change and the replies it
 * set off are finished.
 */
package com.welnolio.nfvideo.UI.Views.Player.Cast;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.CastScreen.ICast;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Casting the film details page's video to the TV stand-in, and its controls. */
@RunWith(RobolectricTestRunner.class)
public class CastPlayerTest {

    @Test
    public void castsThePlayingVideoToTheTvAndItsControlsDriveIt() throws Exception {
        AppTestSupport.startServer();
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // The file lasts ten minutes (600000 ms), so the 30 seconds of play and the cast steps
        // stay well inside it.
        PlayerTestSupport.playable("film-101-1.mp4", 600000);
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", 101);
        // The activity is built and set up directly, and waitForReplies lets the film's data
        // arrive before play is tapped.
        FilmDetailsActivity activity = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
        AppTestSupport.waitForReplies();
        activity.findViewById(R.id.tv_play_now).performClick();
        // Thirty seconds of play put the position at 30, the position the TV is expected to start
        // from.
        PlayerTestSupport.idle(30);
        VideoPlayer player = PlayerTestSupport.find(activity.getWindow().getDecorView(), VideoPlayer.class);

        activity.findViewById(R.id.top_bar).findViewById(R.id.img_castscreen).performClick();
        PlayerTestSupport.idle(1);
        View cast = activity.findViewById(R.id.cast_view);
        ICast tv = (ICast) FilmtalentApplication.queryPlugin("CAST_MGR");
        CastVideoInfo onTv = tv.getCurPlayInfo();
        assertTrue(cast.isShown());
        // The page's own player stops once casting starts, and the cast view's play label reads
        // TV.
        assertFalse(player.isPlaying());
        assertEquals("TV", ((TextView) cast.findViewById(R.id.tv_play_now)).getText().toString());
        assertEquals("v101-1", onTv.vid);
        assertEquals("River Town", onTv.title);
        assertEquals(30, onTv.position);
        // The state number is checked as it stands: 1 when casting starts, 2 after the first
        // play-button tap, 1 after the second, and 4 after the exit.
        assertEquals(1, onTv.state);
        assertEquals("正在投屏播放", ((TextView) cast.findViewById(R.id.tv_cast_tip)).getText().toString());

        cast.findViewById(R.id.img_btn_play).performClick();
        PlayerTestSupport.idle(1);
        assertEquals(2, onTv.state);
        assertEquals("播放暂停", ((TextView) cast.findViewById(R.id.tv_cast_tip)).getText().toString());
        cast.findViewById(R.id.img_btn_play).performClick();
        PlayerTestSupport.idle(1);
        assertEquals(1, onTv.state);

        // leaving the cast stops the TV and the page plays on from where the TV was
        cast.findViewById(R.id.btn_exit_cast).performClick();
        PlayerTestSupport.idle(2);
        assertEquals(4, onTv.state);
        assertFalse(cast.isShown());
        assertTrue(player.isPlaying());
        // The page goes on from the TV's position instead of starting over; after the exit's
        // two-second idle the position is checked as 32 whole seconds.
        assertEquals(32, player.getPosition() / 1000);
    }
}
