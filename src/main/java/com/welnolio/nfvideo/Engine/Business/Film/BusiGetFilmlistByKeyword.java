package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the films of "keyword", e.g. the parts of a series (busi 77): event 177 with a
 * List<FilmInfo>, or 178.
 */
public class BusiGetFilmlistByKeyword extends BusinessBase {
    public BusiGetFilmlistByKeyword() {
        super("film/keyword", 177, 178);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 3);
    }
}
