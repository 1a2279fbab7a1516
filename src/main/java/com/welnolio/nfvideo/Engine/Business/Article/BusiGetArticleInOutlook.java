package com.welnolio.nfvideo.Engine.Business.Article;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of all articles, newest first (busi 40): event 926 with a List<ArticleInfo> and arg2
 * 1 on the last page, or 927.
 */
public class BusiGetArticleInOutlook extends BusinessBase {
    public BusiGetArticleInOutlook() {
        super("article/list", 926, 927);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 1);
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
