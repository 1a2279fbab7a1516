package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the film cards recommended beside the film card "film_list_id" (busi 813; "page"):
 * event 1316 with a List<FilmCardInfo2> and arg1 1 on the last page, or 1317.
 */
public class BusiGetRecommendFilmCardList extends BusinessBase {
    public BusiGetRecommendFilmCardList() {
        super("filmcard/recommend", 1316, 1317);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 4);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
