package com.welnolio.nfvideo.Engine.Business.UserInfo;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a user's public info by "anonymous_id" (busi 30): event 25 with the UserInfo, or 26.
 */
public class BusiGetAnonymousInfo extends BusinessBase {
    public BusiGetAnonymousInfo() {
        super("user/anon", 25, 26);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseUserInfo(data);
    }
}
