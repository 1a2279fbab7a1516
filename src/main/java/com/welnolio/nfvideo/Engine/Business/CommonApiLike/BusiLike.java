package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes a resource (busi 80). The like state and count go to ResStateMgr first; then event 200
 * with the LikeInfo and the type in arg2, or 201 with the resource id in obj and the type in arg2.
 */
public class BusiLike extends BusinessBase {
    public BusiLike() {
        super("like/add", 200, 201);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        LikeInfo like = BusinessJsonParser.parseLikeInfo(data);
        BusiParse.keepState(like.resType, like.resId, true, false, data);
        params.arg2 = like.resType;
        params.obj = like;
    }

    @Override
    protected void onFailure(EventParams params) {
        BusiParse.resParams(params, request);
    }
}
