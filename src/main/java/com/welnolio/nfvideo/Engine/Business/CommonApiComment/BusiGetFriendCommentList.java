package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

/**
 * Gets a page of the comments on a resource by users the signed-in user follows (busi 1800), as
 * BusiGetCommentList does: events 3060 and 3061.
 */
public class BusiGetFriendCommentList extends BusiGetCommentList {
    public BusiGetFriendCommentList() {
        super("comment/friends", 3060, 3061);
    }
}
