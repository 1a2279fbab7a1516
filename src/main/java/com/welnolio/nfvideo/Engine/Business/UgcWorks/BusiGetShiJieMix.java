package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the community feed after "priority" (busi 32): event 850 with a
 * List<CommunityBaseData> and arg2 1 on the last page, or 851.
 */
public class BusiGetShiJieMix extends BusinessBase {
    public BusiGetShiJieMix() {
        super("community/mix", 850, 851);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseCommunityActivities(data.optJSONArray("list"));
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
