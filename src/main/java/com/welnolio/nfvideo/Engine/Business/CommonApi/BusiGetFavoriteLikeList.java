/*
 * Turns one page of like records from msg/likes into DynamicInfo objects. Each item's id, liker,
 * resource type and resource body are copied over, and the finished list goes into params.obj.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Data.dynamic.DynamicInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the likes the signed-in user's resources got, after "pre_id" (busi 453): event
 * 718 with an ArrayList<DynamicInfo>, or 719.
 */
public class BusiGetFavoriteLikeList extends BusinessBase {
    public BusiGetFavoriteLikeList() {
        super("msg/likes", 718, 719);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<DynamicInfo> likes = new ArrayList<DynamicInfo>();
        JSONArray list = data.optJSONArray("list");
        // A missing or non-array "list" yields an empty page, not a failure. A list element that
        // is not a JSON object makes getJSONObject throw JSONException.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            DynamicInfo info = new DynamicInfo();
            info.preId = item.optString("id");
            info.userId = item.optString("user_id");
            info.userInfo = BusinessJsonParser.parseUserInfo(item.optJSONObject("user_info"));
            // resType must be read before res_info, because the resource body is parsed according
            // to that type.
            info.resType = item.optInt("type");
            info.resData = BusinessJsonParser.parseInfoByTypeSafe(item.optJSONObject("res_info"), info.resType);
            likes.add(info);
        }
        params.obj = likes;
    }
}
