package com.welnolio.nfvideo.UI.Views.Player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the player tests share: the device's network, the media player's files, time and touches. */
public class PlayerTestSupport {

    /** The device goes on Wi-Fi or mobile data (LTE), and tells the app so. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                type == ConnectivityManager.TYPE_MOBILE ? 13 : 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Robolectric's media player plays the server's file (or a local path) for the given length. */
    public static void playable(String file, int ms) {
        String path = file.startsWith("/") ? file : AppConfig.SERVER_URL + "files/" + file;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Lets the given time pass on the main thread, then waits for the replies it caused. */
    public static void idle(int seconds) throws InterruptedException {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
        AppTestSupport.waitForReplies();
    }

    /** A finger touches the view at x and lifts. */
    public static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** The reports of the path (history/report or cache/watch) that the server keeps. */
    public static JSONArray history(String path) throws Exception {
        JSONArray all = AppTestSupport.serverState().getJSONArray("history");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("path").equals(path)) {
                kept.put(all.getJSONObject(i));
            }
        }
        return kept;
    }

    /** The text view in the view's tree that is on screen and shows the text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
