package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of what the user "user_id" published, after "pre_tlid" (busi 500): event 800 with a
 * List<CommunityBaseData> of timeline entries (activity type, resource type, id, tlid and the
 * resource in data) and arg2 1 on the last page, or 801.
 */
public class BusiGetUserTimeline extends BusinessBase {
    public BusiGetUserTimeline() {
        super("user/timeline", 800, 801);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<CommunityBaseData> entries = new ArrayList<CommunityBaseData>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            CommunityBaseData entry = new CommunityBaseData();
            entry.setResId(item.optString("id"));
            entry.setTlid(item.optString("tlid"));
            entry.setActivityType(item.optInt("art_type"));
            entry.setType(item.optInt("busi_type"));
            entry.setCreateTime(item.optLong("create_time"));
            List<BaseData> resource = BusiParse.list(new JSONArray().put(item.optJSONObject("res_info")), entry.getType());
            entry.setData(resource.isEmpty() ? null : resource.get(0));
            entries.add(entry);
        }
        params.obj = entries;
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
