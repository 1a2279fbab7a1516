package com.welnolio.nfvideo.Engine.Business.CommonApiFavorite;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a resource out of the collection (busi 111): ResStateMgr is updated, then event 262, or
 * 263; both carry the resource id in obj and the type in arg2.
 */
public class BusiDelFavorite extends BusinessBase {
    public BusiDelFavorite() {
        super("collect/remove", 262, 263);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepState(request.optInt("type"), request.optString("res_id"), false, true, data);
        BusiParse.resParams(params, request);
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
