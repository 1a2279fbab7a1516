package com.welnolio.nfvideo.Engine.Business.CommonApiFavorite;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a resource (busi 110). The state goes to ResStateMgr first; then event 260, or 261;
 * both carry the resource id in obj and the type in arg2.
 */
public class BusiAddFavorite extends BusinessBase {
    public BusiAddFavorite() {
        super("collect/add", 260, 261);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepState(request.optInt("type"), request.optString("res_id"), true, true, data);
        BusiParse.resParams(params, request);
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
