/*
 * Turns the server's "list" of banners into BannerInfo objects, one per entry in order, and hands
 * that list to the success event.
 */
package com.welnolio.nfvideo.Engine.Business.Home;

import com.welnolio.nfvideo.Data.Banner.BannerInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the banners named "banner_name" (busi 135): event 316 with a List<BannerInfo>, or 317.
 */
public class BusiBannerFetch extends BusinessBase {
    public BusiBannerFetch() {
        super("home/banner", 316, 317);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<BannerInfo> banners = new ArrayList<BannerInfo>();
        JSONArray list = data.optJSONArray("list");
        // The null check lets a reply without "list" yield an empty list rather than an exception;
        // getJSONObject still throws JSONException if an entry is not an object.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            BannerInfo banner = new BannerInfo();
            // optString turns a missing key into an empty string.
            banner.setTitle(item.optString("name"));
            banner.setDesc(item.optString("desc"));
            banner.setImageUrl(item.optString("img"));
            banner.setUrl(item.optString("url"));
            banners.add(banner);
        }
        params.obj = banners;
    }
}
