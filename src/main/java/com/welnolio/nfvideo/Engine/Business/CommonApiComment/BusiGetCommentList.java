package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of a resource's comments after "pre_id" (busi 92): event 240 with an
 * ArrayList<CommentInfo>, arg1 1 on the last page and the total in arg2; or 241 with an empty
 * list.
 */
public class BusiGetCommentList extends BusinessBase {
    public BusiGetCommentList() {
        this("comment/list", 240, 241);
    }

    protected BusiGetCommentList(String path, int success, int failure) {
        super(path, success, failure);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 2);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
        params.arg2 = data.optInt("total");
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}
