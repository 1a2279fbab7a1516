package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of all film cards, newest first (busi 200; "page", "page_size"): event 180 with a
 * List<FilmCardInfo2> and arg2 1 on the last page, or 181.
 */
public class BusiGetFilmCardList extends BusinessBase {
    public BusiGetFilmCardList() {
        super("filmcard/list", 180, 181);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 4);
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
