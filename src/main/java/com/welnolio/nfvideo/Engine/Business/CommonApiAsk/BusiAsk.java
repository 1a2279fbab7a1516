package com.welnolio.nfvideo.Engine.Business.CommonApiAsk;

import com.welnolio.nfvideo.Data.Comment.AskInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the same question too, that is follows a question (busi 1821). The follow count goes to
 * ResStateMgr; then event 3101 with the AskInfo, or 3102 with the resource id in obj and the type
 * in arg2.
 */
public class BusiAsk extends BusinessBase {
    public BusiAsk() {
        super("ask/add", 3101, 3102);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        AskInfo ask = BusinessJsonParser.parseAskInfo(data);
        BusiParse.keepCounts(ask.type, ask.resId, data);
        params.obj = ask;
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
