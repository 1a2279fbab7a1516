package com.welnolio.nfvideo.Statistics;

import android.content.Context;

import com.yunfan.base.utils.Log;

import org.json.JSONObject;

/**
 * Hands events to the outside statistics platforms that each event's "type" array names
 * (umeng_type, baidu_type). Those platforms are not part of this program, so the events are
 * written to the log.
 */
public class StatisticsDispatcher {
    private static final String TAG = "StatisticsDispatcher";
    private static final StatisticsDispatcher instance = new StatisticsDispatcher();

    public static StatisticsDispatcher getInstance() {
        return instance;
    }

    public void onLifecycleEvent(Context context, JSONObject event) {
        Log.d(TAG, "lifecycle: " + event);
    }

    public void cacheEvent(JSONObject event) {
        Log.d(TAG, "event: " + event);
    }
}
