package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of what the user "user_id" published, after "pre_tlid" (busi 500): event 800 with a
 * List<ArticleInfo> of timeline entries (artType, busiType, id and the resource in data) and arg2
 * 1 on the last page, or 801.
 */
public class BusiGetUserTimeline extends BusinessBase {
    public BusiGetUserTimeline() {
        super("user/timeline", 800, 801);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<ArticleInfo> entries = new ArrayList<ArticleInfo>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            ArticleInfo entry = new ArticleInfo();
            entry.articleId = item.optString("id");
            entry.tlid = item.optString("tlid");
            entry.artType = item.optInt("art_type");
            entry.busiType = item.optInt("busi_type");
            List<BaseData> resource = BusiParse.list(new JSONArray().put(item.optJSONObject("res_info")), entry.busiType);
            entry.data = resource.isEmpty() ? null : resource.get(0);
            entries.add(entry);
        }
        params.obj = entries;
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
