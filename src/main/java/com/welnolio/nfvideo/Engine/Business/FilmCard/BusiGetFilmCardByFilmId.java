package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the film cards that hold the film "film_id" (busi 202): event 184 with a
 * List<FilmCardInfo2>, or 185.
 */
public class BusiGetFilmCardByFilmId extends BusinessBase {
    public BusiGetFilmCardByFilmId() {
        super("filmcard/by_film", 184, 185);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 4);
    }
}
