package com.welnolio.nfvideo.Engine.Business.WatchHistory;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports where the user is in a film, kept as watch history by the server (busi 722). No screen
 * listens to its events (0).
 */
public class BusiDistributeSendWatchHistoryList extends BusinessBase {
    public BusiDistributeSendWatchHistoryList() {
        super("history/report", 0, 0);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}
