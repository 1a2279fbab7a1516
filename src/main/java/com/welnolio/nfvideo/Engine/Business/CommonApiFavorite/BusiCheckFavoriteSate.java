package com.welnolio.nfvideo.Engine.Business.CommonApiFavorite;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the signed-in user's collect states of the resources "res_ids" of "type" (busi 114). They
 * go to ResStateMgr; then event 268 with a Map<String, Boolean> of resource id to state, or 269.
 */
public class BusiCheckFavoriteSate extends BusinessBase {
    public BusiCheckFavoriteSate() {
        super("collect/states", 268, 269);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        HashMap<String, Boolean> states = new HashMap<String, Boolean>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            BusiParse.keepState(item.optInt("type"), item.optString("res_id"), item.optBoolean("status"), true, item);
            states.put(item.optString("res_id"), item.optBoolean("status"));
        }
        params.obj = states;
    }
}
