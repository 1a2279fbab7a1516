package com.welnolio.nfvideo.Data.ShortComment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A work (a film, resource) that a user names in a short comment.
 */
public class ShortCommentUserWork extends BaseData {
    public int id;
    public int commentaryId;
    public int type;
    public int resId;
    public int createTime;
    public int updateTime;
    public BaseData resource;
}
