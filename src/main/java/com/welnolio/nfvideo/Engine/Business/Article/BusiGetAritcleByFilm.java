package com.welnolio.nfvideo.Engine.Business.Article;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the articles about the film "fid" (busi 39): event 140 with an
 * ArrayList<ArticleInfo>, or 141.
 */
public class BusiGetAritcleByFilm extends BusinessBase {
    public BusiGetAritcleByFilm() {
        super("article/by_film", 140, 141);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 1);
    }
}
