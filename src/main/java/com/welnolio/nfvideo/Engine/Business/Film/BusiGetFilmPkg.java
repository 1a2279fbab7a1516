package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the films a resource ("res_type", "res_id") is about (busi 1790): event 3050 with a
 * List<FilmInfo>, or 3051.
 */
public class BusiGetFilmPkg extends BusinessBase {
    public BusiGetFilmPkg() {
        super("film/pkg", 3050, 3051);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 3);
    }
}
