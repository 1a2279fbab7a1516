package com.welnolio.nfvideo.Engine.Business.NetTask;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how long a cached video was watched ("cacheid", "watchtime"; busi 963), kept by the
 * server. No screen listens to its events (0).
 */
public class BusiNetTask_UpdateWatchTime extends BusinessBase {
    public BusiNetTask_UpdateWatchTime() {
        super("cache/watch", 0, 0);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}
