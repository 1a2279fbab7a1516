package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of other user videos to watch after "wid" (busi 532): event 862 with a
 * List<UserVideoInfo>, or 863.
 */
public class BusiGetWeMediaRelateRec extends BusinessBase {
    public BusiGetWeMediaRelateRec() {
        super("video/related", 862, 863);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 5);
    }
}
