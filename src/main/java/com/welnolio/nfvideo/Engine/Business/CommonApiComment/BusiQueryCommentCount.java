package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a resource's comment count (busi 90), kept in ResStateMgr: event 220 with the count in arg1
 * and the resource id in obj, or 221.
 */
public class BusiQueryCommentCount extends BusinessBase {
    public BusiQueryCommentCount() {
        super("comment/count", 220, 221);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(request.optInt("type"), request.optString("res_id"), data);
        params.arg1 = data.optInt("comment_cnt");
        params.obj = request.optString("res_id");
    }
}
