/*
 * Parses the ask states for several questions into AskInfo objects, one per list element in server
 * order. It uses the same parser that BusiAsk applies to its whole response.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApiAsk;

import com.welnolio.nfvideo.Data.Comment.AskInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets whether the signed-in user asks the questions "res_ids" too (busi 1823): event 3105 with an
 * ArrayList<AskInfo>, or 3106.
 */
public class BusiQueryAskState extends BusinessBase {
    public BusiQueryAskState() {
        super("ask/state", 3105, 3106);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<AskInfo> asks = new ArrayList<AskInfo>();
        JSONArray list = data.optJSONArray("list");
        // With no list the loop stops at once and an empty ArrayList is still sent. A non-object
        // element makes getJSONObject throw.
        for (int i = 0; list != null && i < list.length(); i++) {
            asks.add(BusinessJsonParser.parseAskInfo(list.getJSONObject(i)));
        }
        params.obj = asks;
    }
}
