/*
 * Opens the film details screen on a simulated Wi-Fi network, opens its download panel and checks
 * the episode rows as they download. It also checks the cached file on disk, playing from that
 * file with the watch report, and a failed download retried once the server is back. There is no
 * @Before. Each test starts the server itself, because the failure test keeps the port to start a
 * new server on it.
 */
package com.welnolio.nfvideo.UI.Activities.OfflineCache;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.NfServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The download panel of the film details page: episodes cached from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadFragmentTest {
    private FilmDetailsActivity activity;

    private void openPanel(int filmId) throws Exception {
        // Set before the activity opens, so the screen sees Wi-Fi from the start.
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", filmId);
        activity = AppTestSupport.open(FilmDetailsActivity.class, intent);
        activity.findViewById(R.id.fl_download_layout).performClick();
        AppTestSupport.waitForReplies();
    }

    /** The panel's text view that shows the text. */
    private TextView text(String text) {
        // The search is limited to the download panel's container, so the same text elsewhere on
        // the screen is not matched.
        return PlayerTestSupport.withText(activity.findViewById(R.id.fl_task_download_container), text);
    }

    /** The state shown in the row of the episode. */
    private String state(String episode) {
        // Relies on the row layout: the episode title's parent holds the state text as its child
        // at index 1.
        ViewGroup row = (ViewGroup) text(episode).getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    @Test
    public void cachesTheChosenEpisodeShowingItsProgressAndWatchingItReportsTheCache() throws Exception {
        AppTestSupport.startServer();
        openPanel(102);
        text("HD").performClick();
        assertTrue(text("HD").isSelected());
        assertEquals("Download", state("Episode 2"));
        ((View) text("Episode 2").getParent()).performClick();
        // Checked before waiting, so the in-progress text is seen. After the wait the same row
        // reads Downloaded, while Episode 1 is untouched.
        assertEquals("Downloading 0%", state("Episode 2"));
        AppTestSupport.waitForReplies();
        assertEquals("Downloaded", state("Episode 2"));
        assertEquals("Download", state("Episode 1"));
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline/film_v102-2.mp4");
        // The file sits under filesDir/offline and must hold 256 * 1024 = 262144 bytes.
        assertEquals(256 * 1024, cached.length());

        // the cached episode plays from its file, and watching it is reported (busi 963)
        text("Close").performClick();
        PlayerTestSupport.playable(cached.getPath(), 60000);
        activity.findViewById(R.id.tv_play_now).performClick();
        activity.findViewById(R.id.img_btn_play_next).performClick();
        PlayerTestSupport.idle(10);
        // The first report sent to cache/watch names the cache by the file name without its
        // extension: film_v102-2.mp4 gives film_v102-2.
        JSONObject watched = PlayerTestSupport.history("cache/watch").getJSONObject(0);
        assertEquals("film_v102-2", watched.getString("cacheid"));
        assertEquals(10000, watched.getInt("watchtime"));
    }

    @Test
    public void aDownloadThatFailsSaysSoAndATapTriesAgain() throws Exception {
        // The port is kept so a new server can be started on the same address later.
        int port = AppTestSupport.startServer().getPort();
        openPanel(103);
        // Stopped after the panel has loaded, so only the download request fails.
        AppTestSupport.server.stop();
        ((View) text("Feature").getParent()).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Download failed, tap to retry", state("Feature"));

        // Started again on the same port so the app still reaches it. The static field is
        // reassigned so later helpers use the new server.
        AppTestSupport.server = NfServer.start(port);
        ((View) text("Feature").getParent()).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Downloaded", state("Feature"));
    }
}
