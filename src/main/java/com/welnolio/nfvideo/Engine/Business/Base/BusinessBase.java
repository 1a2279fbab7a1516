package com.welnolio.nfvideo.Engine.Business.Base;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of one busi type: posts its busi_data to the server's path, then fires the success
 * event with what onSuccess parsed from the reply's "data", or the failure event with the server's
 * error code in arg1 (-1 when the server can't be reached) and what onFailure adds.
 */
public abstract class BusinessBase implements Runnable {
    /** The server's answer to a request whose login token is no longer valid. */
    public static final int TOKEN_EXPIRED = 401;
    private final String path;
    private final int successEvent;
    private final int failureEvent;
    protected int busiId;
    protected JSONObject request;

    protected BusinessBase(String path, int successEvent, int failureEvent) {
        this.path = path;
        this.successEvent = successEvent;
        this.failureEvent = failureEvent;
    }

    public void init(int busiId, JSONObject request) {
        this.busiId = busiId;
        this.request = request == null ? new JSONObject() : request;
    }

    protected abstract void onSuccess(JSONObject data, EventParams params) throws JSONException;

    protected void onFailure(EventParams params) {
    }

    /** A file that goes with the request; none here. */
    protected File file() {
        return null;
    }

    @Override
    public void run() {
        EventManager2 events = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        EventParams params = EventParams.setEventParams(busiId, null);
        int code;
        try {
            JSONObject reply = post(path, request, file());
            code = reply.optInt("code", -1);
            if (code == 0) {
                onSuccess(reply.optJSONObject("data") == null ? new JSONObject() : reply.getJSONObject("data"), params);
                events.sendEvent(successEvent, params);
                return;
            }
        } catch (Exception e) {
            code = -1;
        }
        params.arg1 = code;
        onFailure(params);
        if (code == TOKEN_EXPIRED) {
            events.sendEvent(6, EventParams.setEventParams(busiId, null));
        }
        events.sendEvent(failureEvent, params);
    }

    /**
     * Posts body to the server under path, with the signed-in user's id and token, and returns the
     * reply.
     */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        return post(path, body, null);
    }

    /**
     * As post, with a file: its name as "file_name", and the file as the body's last field, base64
     * "file_data", read from disk as it is sent, so that no copy of a large file is held in memory.
     */
    private static JSONObject post(String path, JSONObject body, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER_URL + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
            if (login != null && login.isLogin()) {
                LoginInfo info = login.getLoginInfo();
                connection.setRequestProperty("X-User-Id", info.userId);
                connection.setRequestProperty("X-Token", info.getToken());
            }
            if (file != null) {
                body.put("file_name", file.getName());
                connection.setChunkedStreamingMode(0);
            }
            OutputStream out = connection.getOutputStream();
            String json = body.toString();
            if (file == null) {
                out.write(json.getBytes("UTF-8"));
            } else {
                out.write((json.substring(0, json.length() - 1) + ",\"file_data\":\"").getBytes("UTF-8"));
                OutputStream base64 = new Base64OutputStream(out, Base64.NO_WRAP | Base64.NO_CLOSE);
                InputStream data = new FileInputStream(file);
                byte[] chunk = new byte[8192];
                for (int n; (n = data.read(chunk)) > 0; ) {
                    base64.write(chunk, 0, n);
                }
                data.close();
                base64.close();
                out.write("\"}".getBytes("UTF-8"));
            }
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new JSONObject(buffer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
