package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

/**
 * Gets the comments the player shows over a film (busi 1810), as BusiGetCommentList does: events
 * 3070 and 3071.
 */
public class BusiGetVideoFinishCommentList extends BusiGetCommentList {
    public BusiGetVideoFinishCommentList() {
        super("comment/finish", 3070, 3071);
    }
}
