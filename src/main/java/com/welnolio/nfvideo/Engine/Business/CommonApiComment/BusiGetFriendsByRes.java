package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the users who commented on a resource, the latest first (busi 1750): event 2860 with a List<UserInfo> and the total
 * in arg2, or 2861.
 */
public class BusiGetFriendsByRes extends BusinessBase {
    public BusiGetFriendsByRes() {
        super("friends/by_res", 2860, 2861);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            users.add(BusinessJsonParser.parseUserInfo(list.optJSONObject(i)));
        }
        params.obj = users;
        params.arg2 = data.optInt("total");
    }
}
