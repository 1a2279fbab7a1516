package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the user videos about the film "film_id" (busi 74): event 170 with a
 * List<UserVideoInfo>, or 171.
 */
public class BusiGetWeMediaByFilmId extends BusinessBase {
    public BusiGetWeMediaByFilmId() {
        super("video/by_film", 170, 171);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 5);
    }
}
