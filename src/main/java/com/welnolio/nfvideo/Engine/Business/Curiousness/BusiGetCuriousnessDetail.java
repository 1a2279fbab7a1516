/*
 * Fetches one question, keeps its counts under resource type 15 and puts the parsed question in
 * params.obj.
 */
package com.welnolio.nfvideo.Engine.Business.Curiousness;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the question "curiousness_id" (busi 1352), its counts kept in ResStateMgr: event 2405 with
 * the CuriousnessInfo, or 2406.
 */
public class BusiGetCuriousnessDetail extends BusinessBase {
    public BusiGetCuriousnessDetail() {
        super("question/detail", 2405, 2406);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        // 15 is the type BusiGetCuriousnessList passes when parsing questions. The key is the id
        // from the response. Counts are stored before parsing, so they remain even if parsing
        // throws.
        BusiParse.keepCounts(15, data.optString("id"), data);
        params.obj = BusinessJsonParser.parseCuriousnessInfo(data);
    }
}
