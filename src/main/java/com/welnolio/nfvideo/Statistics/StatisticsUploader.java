/*
 * Uploads queued statistics events. DataSinkManager.put calls upload after each event, and upload
 * queues a job on a single worker thread; the job takes every kept event from the sink and posts
 * them with the device id. start and stop switch that worker on and off. While stopped, upload
 * does nothing and events pile up in the sink until a later start sends them.
 */
package com.welnolio.nfvideo.Statistics;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Statistics.Data.DataSinkManager;
import com.welnolio.nfvideo.util.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the data sink's events to the server, off the main thread, as
 * {"dev_id": ..., "events": [...]} to stat/report. Events of a failed upload are dropped and the
 * failure goes to the statistics log.
 */
public class StatisticsUploader {
    private static final String TAG = "StatisticsUploader";
    private static StatisticsUploader instance;
    /**
     * Created running, so uploads work before any start call; stop sets it to null, the stopped
     * state that upload checks.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized StatisticsUploader getInstance() {
        if (instance == null) {
            instance = new StatisticsUploader();
        }
        return instance;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Sends whatever piled up in the sink while the uploader was stopped.
        upload();
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdown lets jobs already queued finish but refuses new ones; the null field makes
            // later upload calls return at once.
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Sends what the sink keeps, unless the uploader is stopped.
     */
    public synchronized void upload() {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // take swaps in an empty array, so a job queued behind another finds nothing once
                // the first has taken everything, and returns early.
                JSONArray events = DataSinkManager.getInstance().take();
                if (events.length() == 0) {
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("dev_id", DeviceUtil.getDeviceId());
                    body.put("events", events);
                    JSONObject reply = BusinessBase.post("stat/report", body);
                    // A reply without a code reads as -1 and fails like any nonzero code; the
                    // catch only logs, and the taken events are not put back.
                    if (reply.optInt("code", -1) != 0) {
                        throw new Exception("code " + reply.optInt("code", -1));
                    }
                } catch (Exception e) {
                    StatisticsManager2.getLogPlugin().error(TAG, "upload of " + events.length() + " events failed: " + e);
                }
            }
        });
    }
}
