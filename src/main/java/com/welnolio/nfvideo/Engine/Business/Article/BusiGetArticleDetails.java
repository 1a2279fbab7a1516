package com.welnolio.nfvideo.Engine.Business.Article;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the article "id" (busi 37), its counts kept in ResStateMgr: event 135 with the ArticleInfo,
 * or 137 (code 572: the article was deleted).
 */
public class BusiGetArticleDetails extends BusinessBase {
    public BusiGetArticleDetails() {
        super("article/detail", 135, 137);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(1, data.optString("id"), data);
        params.obj = BusinessJsonParser.parseArticleInfo(data);
    }
}
