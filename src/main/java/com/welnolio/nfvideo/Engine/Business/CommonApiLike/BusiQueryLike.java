package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a resource's like count (busi 82), kept in ResStateMgr: event 204 with the count in arg1
 * and the resource id in obj, or 205.
 */
public class BusiQueryLike extends BusinessBase {
    public BusiQueryLike() {
        super("like/count", 204, 205);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(request.optInt("type"), request.optString("res_id"), data);
        params.arg1 = data.optInt("like_cnt");
        params.obj = request.optString("res_id");
    }
}
