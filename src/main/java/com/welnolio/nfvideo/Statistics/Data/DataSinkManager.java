package com.welnolio.nfvideo.Statistics.Data;

import com.welnolio.nfvideo.Statistics.StatisticsUploader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data sink: keeps the events put while statistics are enabled (the default) and has the
 * uploader send them to the server.
 */
public class DataSinkManager implements DataSink {
    private static DataSinkManager instance;
    private static volatile boolean enabled = true;
    private JSONArray events = new JSONArray();

    public static synchronized DataSinkManager getInstance() {
        if (instance == null) {
            instance = new DataSinkManager();
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DataSinkManager.enabled = enabled;
    }

    @Override
    public void put(JSONObject event) {
        if (!enabled) {
            return;
        }
        synchronized (this) {
            events.put(event);
        }
        StatisticsUploader.getInstance().upload();
    }

    /**
     * Hands out the events kept so far and forgets them.
     */
    public synchronized JSONArray take() {
        JSONArray taken = events;
        events = new JSONArray();
        return taken;
    }

    /**
     * Starts the uploader, which sends what is kept.
     */
    public void start() {
        StatisticsUploader.getInstance().start();
    }

    public synchronized void release() {
        events = new JSONArray();
    }
}
