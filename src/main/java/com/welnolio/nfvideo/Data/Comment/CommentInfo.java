package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

/**
 * A comment on a resource. type and refType are the resource's type (1 article, 3 film,
 * 4 film card, 5 user video, 11 short comment, 15 question), resId its id. refComment is the
 * comment this one replies to. resInfo is the commented resource when the reply carries it;
 * relatedData is the film of a film comment in the activity feed. likeState and collectState are
 * the viewer's states as a timeline reply carries them.
 */
public class CommentInfo extends BaseData {
    public String commentId = "";
    public String tlid = "";
    public int type;
    public int refType;
    public String userId = "";
    public String resId = "";
    public String comment = "";
    public int createTime;
    public int editTime;
    public int likeCnt;
    public UserInfo user;
    public String refCid = "";
    public CommentInfo refComment;
    public FilmInfo relatedData;
    public BaseData resInfo;
    public boolean likeState;
    public boolean collectState;
    /** Marks a comment shown as a barrage over the video. */
    public boolean isBarrage;
}
