package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the film "film_id" (busi 72), its counts kept in ResStateMgr: event 164 with the FilmInfo,
 * or 165 (code 582: the film was deleted).
 */
public class BusiGetFilmInfo extends BusinessBase {
    public BusiGetFilmInfo() {
        super("film/info", 164, 165);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(3, data.optString("fid"), data);
        params.obj = BusinessJsonParser.parseFilmInfo(data);
    }
}
