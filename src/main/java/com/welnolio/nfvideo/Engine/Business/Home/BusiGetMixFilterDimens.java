/*
 * Builds the channel's filter tags by running each object in the reply's "list" through
 * BusinessJsonParser.parseMetaInfo, keeping the server's order.
 */
package com.welnolio.nfvideo.Engine.Business.Home;

import com.welnolio.nfvideo.Data.Meta.MetaInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the tags a channel can be filtered by (busi 651): event 1002 with a List<MetaInfo>, or
 * 1003.
 */
public class BusiGetMixFilterDimens extends BusinessBase {
    public BusiGetMixFilterDimens() {
        super("filter/dimens", 1002, 1003);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<MetaInfo> tags = new ArrayList<MetaInfo>();
        JSONArray list = data.optJSONArray("list");
        // A missing "list" gives an empty list on event 1002; a non-object entry throws
        // JSONException out of onSuccess.
        for (int i = 0; list != null && i < list.length(); i++) {
            tags.add(BusinessJsonParser.parseMetaInfo(list.getJSONObject(i)));
        }
        params.obj = tags;
    }
}
