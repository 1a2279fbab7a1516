package com.welnolio.nfvideo.Engine.Business.Community;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the featured items (busi 1672): event 2773 with a List<CommunityBaseData> and
 * arg1 1 on the last page, or 2774 with an empty list.
 */
public class BusiGetFeaturedContentList extends BusinessBase {
    public BusiGetFeaturedContentList() {
        super("community/featured", 2773, 2774);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseCommunityActivities(data.optJSONArray("list"));
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
