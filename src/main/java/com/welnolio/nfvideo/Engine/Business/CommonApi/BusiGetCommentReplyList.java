package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetCommentList;

/**
 * Gets a page of the replies to the signed-in user's comments (busi 451), as BusiGetCommentList
 * does: events 716 and 717.
 */
public class BusiGetCommentReplyList extends BusiGetCommentList {
    public BusiGetCommentReplyList() {
        super("msg/replies", 716, 717);
    }
}
