package com.welnolio.nfvideo.Engine.Business.ShortComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page ("start_page_num", "page_size") of the answers to "resType"/"resId" (busi 1102):
 * event 1903 with an ArrayList<ShortCommentDetail> and arg1 1 on the last page, or 1904.
 */
public class BusiGetShortCommentList extends BusinessBase {
    public BusiGetShortCommentList() {
        super("answer/list", 1903, 1904);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 11);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
