package com.welnolio.nfvideo.Engine.Business.Channel;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the movie channel (busi 1621): event 2711 with a List of ListWrapper (the feed
 * blocks of "recommends", each drawn by the model its layout_type names) and arg2 0 on the last
 * page, 1 when more follow; or 2712 with arg2 1, so the page can be asked again.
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
        params.obj = BusinessJsonParser.parseRecommendList(data);
        params.arg2 = data.optBoolean("list_ended") ? 0 : 1;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.arg2 = 1;
    }
}
