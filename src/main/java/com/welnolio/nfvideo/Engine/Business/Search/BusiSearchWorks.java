package com.welnolio.nfvideo.Engine.Business.Search;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Search.SearchResultItem;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches articles, film cards and user videos for "key", one "page" at a time (busi 556): event
 * 907 with a List<SearchResultItem>, the page in arg1 and arg2 1 on the last page; or 901 with
 * arg2 1 when the first page failed.
 */
public class BusiSearchWorks extends BusinessBase {
    public BusiSearchWorks() {
        super("search/works", 907, 901);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
         ArrayList<SearchResultItem> results = new ArrayList<SearchResultItem>();
         JSONArray list = data.optJSONArray("list");
         for (int i = 0; list != null && i < list.length(); i++) {
             SearchResultItem result = new SearchResultItem();
             result.type = list.getJSONObject(i).optInt("type");
             List<BaseData> resource = BusiParse.list(new JSONArray().put(list.getJSONObject(i).optJSONObject("res_info")), result.type);
             result.data = resource.isEmpty() ? null : resource.get(0);
             results.add(result);
         }
         params.obj = results;
         params.arg1 = data.optInt("page");
         params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
        params.getData().putString("director_name", request.optString("key"));
    }

    @Override
    protected void onFailure(EventParams params) {
        params.arg2 = request.optInt("page", 1) == 1 ? 1 : 0;
    }
}
