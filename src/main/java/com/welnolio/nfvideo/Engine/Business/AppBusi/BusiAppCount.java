package com.welnolio.nfvideo.Engine.Business.AppBusi;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the live screen's test message (busi 1): the server keeps it and answers; event 12, or 0
 * (nothing listens).
 */
public class BusiAppCount extends BusinessBase {
    public BusiAppCount() {
        super("app/count", 12, 0);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}
