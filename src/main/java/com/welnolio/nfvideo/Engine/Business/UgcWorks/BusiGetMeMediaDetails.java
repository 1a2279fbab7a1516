package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the user video "wid" (busi 530), its counts kept in ResStateMgr: event 860 with the
 * UserVideoInfo, or 861 (code 583: the video was deleted).
 */
public class BusiGetMeMediaDetails extends BusinessBase {
    public BusiGetMeMediaDetails() {
        super("video/detail", 860, 861);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(5, data.optString("wid"), data);
        params.obj = BusinessJsonParser.parseUserVideoInfo(data);
    }
}
