package com.welnolio.nfvideo.Engine.Business.Curiousness;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the questions about the film "film_id", each with its first answer, newest first
 * or with "hot" 1 the most answered first (busi 1351): event 2401 with a List<CuriousnessInfo>,
 * arg1 1 on the last page and the total in arg2; or 2402 with an empty list.
 */
public class BusiGetCuriousnessList extends BusinessBase {
    public BusiGetCuriousnessList() {
        super("question/list", 2401, 2402);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 15);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
        params.arg2 = data.optInt("total");
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
