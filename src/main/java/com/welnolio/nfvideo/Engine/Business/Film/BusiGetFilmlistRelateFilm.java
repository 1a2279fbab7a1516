package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets films that share a film card with the film "film_id" (busi 76): event 175 with a
 * List<FilmInfo>, or 176.
 */
public class BusiGetFilmlistRelateFilm extends BusinessBase {
    public BusiGetFilmlistRelateFilm() {
        super("film/playlist", 175, 176);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 3);
    }
}
