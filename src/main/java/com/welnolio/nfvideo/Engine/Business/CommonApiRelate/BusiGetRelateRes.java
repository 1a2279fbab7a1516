/*
 * Builds RelatedResource entries from relate/res, pulling out each item's type, id, resource body
 * and author; the body is parsed by its type through BusiParse.list. The end-of-list flag goes
 * into arg2, not the arg1 used by the other paged calls here.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApiRelate;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the works (articles, film cards, user videos) about the film "film_id" (busi 1730):
 * event 2850 with a List<RelatedResource> and arg2 1 on the last page, or 2851 with an empty list.
 */
public class BusiGetRelateRes extends BusinessBase {
    public BusiGetRelateRes() {
        super("relate/res", 2850, 2851);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<RelatedResource> works = new ArrayList<RelatedResource>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            RelatedResource work = new RelatedResource();
            work.type = item.optInt("type");
            work.id = item.optString("res_id");
            // res_info is wrapped in a one-element array so BusiParse.list can parse it by type.
            // An empty result leaves data null.
            List<BaseData> resource = BusiParse.list(new JSONArray().put(item.optJSONObject("res_info")), work.type);
            work.data = resource.isEmpty() ? null : resource.get(0);
            // The author comes from the user_info nested inside res_info. getJSONObject throws
            // JSONException when an item has no res_info.
            work.user = BusinessJsonParser.parseUserInfo(item.getJSONObject("res_info").optJSONObject("user_info"));
            works.add(work);
        }
        params.obj = works;
        // list_ended true gives 1; false or absent gives 0.
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
