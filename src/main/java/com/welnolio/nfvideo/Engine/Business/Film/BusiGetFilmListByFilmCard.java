package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the films of the film card "film_card_id" (busi 73): event 166 with a
 * List<FilmInfo>, or 167.
 */
public class BusiGetFilmListByFilmCard extends BusinessBase {
    public BusiGetFilmListByFilmCard() {
        super("filmcard/films", 166, 167);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 3);
    }
}
