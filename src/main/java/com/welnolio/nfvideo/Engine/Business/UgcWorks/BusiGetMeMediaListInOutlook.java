package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of all user videos (busi 531; "page", "page_size"): event 928 with a
 * List<UserVideoInfo> and arg2 1 on the last page, or 929.
 */
public class BusiGetMeMediaListInOutlook extends BusinessBase {
    public BusiGetMeMediaListInOutlook() {
        super("video/list", 928, 929);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 5);
        params.arg2 = data.optBoolean("list_ended") ? 1 : 0;
    }
}
