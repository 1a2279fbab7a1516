package com.welnolio.nfvideo.Engine.Business.FansAttention;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the signed-in user follows "user_id" (busi 28): event 120 with arg1 0 when
 * following and 1 when not, and arg2 0 when the user is the signed-in one (nothing to follow),
 * else 1; or 121.
 */
public class BusiQueryFollow extends BusinessBase {
    public BusiQueryFollow() {
        super("follow/state", 120, 121);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.arg1 = data.optBoolean("followed") ? 0 : 1;
        params.arg2 = data.optBoolean("self") ? 0 : 1;
    }
}
