package com.welnolio.nfvideo.Engine.Business.CommonApiAsk;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes back a same-ask (busi 1822): the follow count goes to ResStateMgr, then event 3103, or
 * 3104; both carry the resource id in obj and the type in arg2.
 */
public class BusiCancelAsk extends BusinessBase {
    public BusiCancelAsk() {
        super("ask/cancel", 3103, 3104);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(request.optInt("type"), request.optString("res_id"), data);
        BusiParse.resParams(params, request);
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
