package com.welnolio.nfvideo.Engine.Business.ShortComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the answer "id" (busi 1103), its counts kept in ResStateMgr: event 1905 with the
 * ShortCommentDetail, or 1906 (code 625: the answer was deleted).
 */
public class BusiGetShortCommentDetail extends BusinessBase {
    public BusiGetShortCommentDetail() {
        super("answer/detail", 1905, 1906);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        BusiParse.keepCounts(11, data.optString("id"), data);
        params.obj = BusinessJsonParser.parseShortCommentDetail(data);
    }
}
