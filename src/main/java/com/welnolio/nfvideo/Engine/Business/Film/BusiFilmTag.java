package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the films with the tag "type" (busi 1154): event 1941 with a FilmList (its films
 * and whether the list ended), or 1942.
 */
public class BusiFilmTag extends BusinessBase {
    public BusiFilmTag() {
        super("film/tag", 1941, 1942);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseFilmWorkerFilmListEnd(data);
    }
}
