package com.welnolio.nfvideo.Engine.Business.FansAttention;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows ("follow_type" 1: events 116 and 117) or unfollows (2: events 118 and 119) the user
 * "user_id" (busi 27).
 */
public class BusiAddDelFollow extends BusinessBase {
    private boolean unfollow;

    public BusiAddDelFollow() {
        super("follow/set", 116, 117);
    }

    private BusiAddDelFollow(int success, int failure) {
        super("follow/set", success, failure);
        unfollow = true;
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }

    @Override
    public void run() {
        if (!unfollow && request.optInt("follow_type") == 2) {
            BusiAddDelFollow unfollow = new BusiAddDelFollow(118, 119);
            unfollow.init(busiId, request);
            unfollow.run();
        } else {
            super.run();
        }
    }
}
