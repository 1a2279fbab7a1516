package com.welnolio.nfvideo.Engine.Business.Community;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the top three featured items of the community (busi 1671): event 2771 with a
 * List<CommunityBaseData>, or 2772 with an empty list.
 */
public class BusiGetFeaturedTop3 extends BusinessBase {
    public BusiGetFeaturedTop3() {
        super("community/top3", 2771, 2772);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseCommunityActivities(data.optJSONArray("list"));
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
