package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes back a like (busi 81): ResStateMgr is updated, then event 202, or 203; both carry the
 * resource id in obj and the type in arg2.
 */
public class BusiNoLike extends BusinessBase {
    public BusiNoLike() {
        super("like/remove", 202, 203);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepState(request.optInt("type"), request.optString("res_id"), false, false, data);
        BusiParse.resParams(params, request);
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
