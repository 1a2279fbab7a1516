package com.welnolio.nfvideo.Engine.Business.CommonApiFavorite;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets how many users collected a resource (busi 112): event 266 with the count in arg1, or 267.
 */
public class BusiGetFavoriteCount extends BusinessBase {
    public BusiGetFavoriteCount() {
        super("collect/count", 266, 267);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.arg1 = data.optInt("favorite_cnt");
    }
}
