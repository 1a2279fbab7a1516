/*
 * The base class posts the request and then calls onSuccess or onFailure. Both leave an AdInfo in
 * obj, so listeners of either event can read it without a null check.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Data.Ads.AdInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the ads named "ad_name" (busi 1600): event 2641 with an AdInfo, or 2642 with an empty one.
 */
public class BusiGetAdsInfo extends BusinessBase {
    public BusiGetAdsInfo() {
        super("ads/get", 2641, 2642);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        AdInfo ads = new AdInfo();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws on an item that is not an object. The base class catches that,
            // sends code -1 with the failure event, and onFailure replaces the partly built ads.
            ads.items.add(BusinessJsonParser.parseAdsInfo(list.getJSONObject(i)));
        }
        ads.total = ads.items.size();
        params.obj = ads;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new AdInfo();
    }
}
