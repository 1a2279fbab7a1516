package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a comment ("comment_content") on a resource, or a reply to the comment "ref_id" (busi
 * 91). The resource's new comment count goes to ResStateMgr; then event 230 with the CommentInfo,
 * or 231.
 */
public class BusiPublishComment extends BusinessBase {
    public BusiPublishComment() {
        super("comment/add", 230, 231);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ResStateManager states = BusiParse.states();
        states.updateCount(ResStateManager.COUNT_COMMENT, request.optInt("type"), request.optString("res_id"), data.optInt("res_comment_cnt"));
        params.obj = BusinessJsonParser.parseCommentInfo(data, false);
    }
}
