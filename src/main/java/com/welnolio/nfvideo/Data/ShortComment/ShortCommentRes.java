package com.welnolio.nfvideo.Data.ShortComment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A file attached to a short comment (res_url).
 */
public class ShortCommentRes extends BaseData {
    public int id;
    public int commentaryId;
    public String resUrl = "";
    public int createTime;
    public int updateTime;
}
