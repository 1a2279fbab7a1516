package com.welnolio.nfvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.NfServer;

/**
 * What tests and the launcher share: the server stand-in on a free loopback port, a saved login,
 * the server's store, and waiting until the requests the screens sent have been answered.
 */
public class AppTestSupport {
    public static NfServer server;

    /** A fresh server, seeded anew, that the app's requests go to. */
    public static NfServer startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = NfServer.start(0);
        AppConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
        return server;
    }

    /** Saves a login the way the login screen stores it. */
    public static void login(String userId, String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).putString("token", token).commit();
    }

    /** Runs the main looper until no reply has arrived for half a second. */
    public static void waitForReplies() throws InterruptedException {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            Thread.sleep(50);
            if (!main.isIdle()) {
                main.idle();
                quietSince = System.currentTimeMillis();
            }
            // lets the frames that lay out and draw what the replies changed run
            main.idleFor(Duration.ofMillis(20));
        }
    }

    /** Opens the screen by the intent, as the app's navigation does, once its replies have arrived. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForReplies();
        return activity;
    }

    /** Whether a TextView in the view's tree shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the server's list holds the user's record of the resource. */
    public static boolean holds(String list, String userId, int type, String resId) throws Exception {
        JSONArray records = serverState().getJSONArray(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.getString("user_id").equals(userId) && r.getInt("type") == type && r.getString("res_id").equals(resId)) {
                return true;
            }
        }
        return false;
    }

    /** The server's whole store. */
    public static JSONObject serverState() throws Exception {
        return new JSONObject(read((HttpURLConnection) new URL(AppConfig.SERVER_URL + "state").openConnection()));
    }

    /** A request to the server as the given user, answered with the server's reply. */
    public static JSONObject post(String path, JSONObject body, String userId, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER_URL + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("X-User-Id", userId);
        connection.setRequestProperty("X-Token", token);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        return new JSONObject(read(connection));
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }

    /** Starts the app anew with the user's saved login; its main screen fetches the user's info. */
    public static void startSignedIn(String userId) throws Exception {
        login(userId, "tok-" + userId);
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForReplies();
    }
}
