package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's comment "cid" (busi 93). The resource's new comment count goes to
 * ResStateMgr; then event 242 with the resource's "res_id" and "res_type" in the Bundle, or 243.
 */
public class BusiDelComment extends BusinessBase {
    public BusiDelComment() {
        super("comment/delete", 242, 243);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(data.optInt("type"), data.optString("res_id"), data);
        params.getData().putString("res_id", data.optString("res_id"));
        params.getData().putInt("res_type", data.optInt("type"));
    }
}
