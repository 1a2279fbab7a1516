package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the signed-in user's messages of "type" read (busi 401): event 710 with the type in arg1,
 * or 711.
 */
public class BusiMsgUpdateCntRead extends BusinessBase {
    public BusiMsgUpdateCntRead() {
        super("msg/read", 710, 711);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.arg1 = request.optInt("type");
    }
}
