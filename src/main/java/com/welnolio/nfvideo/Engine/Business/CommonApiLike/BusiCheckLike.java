package com.welnolio.nfvideo.Engine.Business.CommonApiLike;

import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the signed-in user's like states of the resources "res_ids" of "type" (busi 83). The states
 * and counts go to ResStateMgr; then event 206 with a List<LikeInfo> and the type in arg2, or 207.
 */
public class BusiCheckLike extends BusinessBase {
    public BusiCheckLike() {
        this(206, 207);
    }

    protected BusiCheckLike(int success, int failure) {
        super("like/states", success, failure);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<LikeInfo> likes = new ArrayList<LikeInfo>();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            LikeInfo like = BusinessJsonParser.parseLikeInfo(list.getJSONObject(i));
            BusiParse.keepState(like.resType, like.resId, like.liked, false, list.getJSONObject(i));
            likes.add(like);
        }
        params.arg2 = request.optInt("type");
        params.obj = likes;
    }
}
