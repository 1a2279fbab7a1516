package com.welnolio.nfvideo.Engine.Business.Channel;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the movie channel (busi 1621): event 2711 with a List of FilmInfo and arg2 0 on
 * the last page, 1 when more follow; or 2712 with arg2 1, so the page can be asked again.
 */
public class BusiGetChannelFilm extends BusinessBase {
    public BusiGetChannelFilm() {
        this("channel/film", 2711, 2712);
    }

    protected BusiGetChannelFilm(String path, int success, int failure) {
        super(path, success, failure);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 3);
        params.arg2 = data.optBoolean("list_ended") ? 0 : 1;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.arg2 = 1;
    }
}
