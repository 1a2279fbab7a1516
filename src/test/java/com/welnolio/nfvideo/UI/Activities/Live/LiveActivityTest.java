/*
 * Opens LiveActivity with a livepath extra and walks its buttons. The path must appear in the url
 * field and engine state changes must show as toasts. Start must reach the server and show its
 * reply, and the version and setting buttons must toast and start the setting screen.
 */
package com.welnolio.nfvideo.UI.Activities.Live;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live screen on the live-engine stand-in: its path, the engine's states and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void opensOnItsPathAndItsButtonsDriveTheEngineAndTheServer() throws Exception {
        AppTestSupport.startServer();
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Live.LiveActivity").putExtra("livepath", "rtmp://live.example/stream");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        assertEquals("rtmp://live.example/stream", ((EditText) activity.findViewById(R.id.url)).getText().toString());
        // Setting up the activity moves the engine from state 0 to state 1, and the toast reports
        // both.
        assertEquals("Live engine old state:0  new state:1", ShadowToast.getTextOfLatestToast());

        // start sends the screen's test message, which the server keeps beside the app's start reports and answers
        activity.findViewById(R.id.start).performClick();
        AppTestSupport.waitForReplies();
        // The server's stats list must hold an entry with login_id 1234, and the reply text lands
        // in the speed_down view.
        assertTrue(AppTestSupport.serverState().getJSONArray("stats").toString().contains("\"login_id\":\"1234\""));
        assertEquals("Login ok", ((TextView) activity.findViewById(R.id.speed_down)).getText().toString());

        activity.findViewById(R.id.stop).performClick();
        assertEquals("Live engine old state:1  new state:0", ShadowToast.getTextOfLatestToast());
        // Switch camera has no visible result to check; the click only has to complete without
        // throwing.
        activity.findViewById(R.id.switch_camera).performClick();
        activity.findViewById(R.id.get_version).performClick();
        assertEquals("Live so verson:stand-in", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.setting).performClick();
        assertEquals("com.welnolio.nfvideo.LiveSetting", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
