package com.welnolio.nfvideo.Engine.Business.UserInfo;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the signed-in user's info (busi 14): event 23 with the UserInfo, which USER_INFO_MGR keeps,
 * or 24.
 */
public class BusinessGetUserInfo extends BusinessBase {
    public BusinessGetUserInfo() {
        super("user/info", 23, 24);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseUserInfo(data);
    }
}
