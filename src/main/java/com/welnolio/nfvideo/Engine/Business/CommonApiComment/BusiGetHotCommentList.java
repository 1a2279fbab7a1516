package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a resource's hot comments, shown above the others (busi 1250): event 2201 with a
 * List<CommentInfo>, or 2202 with an empty list; both carry the request's "refresh_state" in arg2.
 */
public class BusiGetHotCommentList extends BusinessBase {
    public BusiGetHotCommentList() {
        super("comment/hot", 2201, 2202);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 2);
        params.arg2 = request.optInt("refresh_state");
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
        params.arg2 = request.optInt("refresh_state");
    }
}
