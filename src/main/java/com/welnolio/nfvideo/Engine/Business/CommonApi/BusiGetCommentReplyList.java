package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetCommentList;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the replies to the signed-in user's comments (busi 451), as BusiGetCommentList
 * does: events 716 and 717. Each reply's resInfo is the commented resource ("res_info").
 */
public class BusiGetCommentReplyList extends BusiGetCommentList {
    public BusiGetCommentReplyList() {
        super("msg/replies", 716, 717);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        super.onSuccess(data, params);
        @SuppressWarnings("unchecked")
        List<BaseData> replies = (List<BaseData>) params.obj;
        for (int i = 0; i < replies.size(); i++) {
            CommentInfo reply = (CommentInfo) replies.get(i);
            reply.resInfo = BusinessJsonParser.parseInfoByTypeSafe(data.getJSONArray("list").getJSONObject(i).optJSONObject("res_info"), reply.refType);
        }
    }
}
