/*
 * Wraps each home block from the reply's "list" in a RecInfo, parsed by
 * BusinessJsonParser.parseBlockInfo, and sends them in the server's order.
 */
package com.welnolio.nfvideo.Engine.Business.Home;

import com.welnolio.nfvideo.Data.home.RecInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the home page's recommended blocks (busi 144): event 332 with a List<RecInfo>, or 333.
 */
public class BusiGetRecResInfoList extends BusinessBase {
    public BusiGetRecResInfoList() {
        super("home/block", 332, 333);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<RecInfo> blocks = new ArrayList<RecInfo>();
        JSONArray list = data.optJSONArray("list");
        // A reply without "list" yields an empty list rather than a failure; a non-object entry
        // throws JSONException.
        for (int i = 0; list != null && i < list.length(); i++) {
            RecInfo block = new RecInfo();
            // Only blockInfo is set on each RecInfo; its other fields keep their defaults.
            block.blockInfo = BusinessJsonParser.parseBlockInfo(list.getJSONObject(i), 0);
            blocks.add(block);
        }
        params.obj = blocks;
    }
}
