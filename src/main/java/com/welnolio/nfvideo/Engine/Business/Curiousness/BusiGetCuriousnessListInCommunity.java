package com.welnolio.nfvideo.Engine.Business.Curiousness;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the most answered questions, each with its first answer (busi 1674): event 2777 with a
 * List<CuriousnessInfo> and arg1 1 on the last page, or 2778 with an empty list.
 */
public class BusiGetCuriousnessListInCommunity extends BusinessBase {
    public BusiGetCuriousnessListInCommunity() {
        super("question/community", 2777, 2778);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 15);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
