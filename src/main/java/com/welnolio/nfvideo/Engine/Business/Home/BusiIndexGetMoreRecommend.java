package com.welnolio.nfvideo.Engine.Business.Home;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Home.HomeEntry;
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
 * Gets a page ("page", "page_size") of the home feed (busi 145): event 334 with a List<HomeEntry>
 * and arg2 1 on the last page, or 335. An entry is a card of type 3 (a film as main info, and the
 * article, comments, user video or answer about it of res type 1, 2, 5 or 11), 4 (a film card and
 * its films) or 18 (an ad, its main info an AdsInfo); the counts go to ResStateMgr.
 */
public class BusiIndexGetMoreRecommend extends BusinessBase {
    public BusiIndexGetMoreRecommend() {
        super("home/feed", 334, 335);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<HomeEntry> entries = new ArrayList<HomeEntry>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            HomeEntry entry = new HomeEntry();
            entry.setType(item.optInt("type"));
            entry.setResType(item.optInt("res_type"));
            entry.setFilmId(item.optInt("res_id"));
            if (entry.getType() == 18) {
                entry.setMainInfo(BusinessJsonParser.parseAdsInfo(item.getJSONObject("res_info")));
            } else {
                List<BaseData> main = BusiParse.list(new JSONArray().put(item.optJSONObject("res_info")), entry.getType());
                entry.setMainInfo(main.isEmpty() ? null : main.get(0));
            }
            entry.setDataList(BusiParse.list(item.optJSONArray("data_list"), entry.getType() == 4 ? 3 : entry.getResType()));
            entries.add(entry);
        }
        params.obj = entries;
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
