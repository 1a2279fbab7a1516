package com.welnolio.nfvideo.Engine.Business.FansAttention;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a user's counts (busi 24): event 110 with "fans_num" and "follower_num" in its Bundle, or
 * 111.
 */
public class BusiGetFansFollowerNum extends BusinessBase {
    public BusiGetFansFollowerNum() {
        super("user/counts", 110, 111);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.getData().putInt("fans_num", data.optInt("fans_num"));
        params.getData().putInt("follower_num", data.optInt("follower_num"));
    }
}
