package com.welnolio.nfvideo.Data.ShortComment;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A short content (resource type 11): a user's words (content) on a resource (refType, resId):
 * 0 or 3 a film, 1 an article, 4 a film card, 5 a user video, 10 a topic (joining it), 15 a
 * question (answering it). resInfo is that resource, resInfoDetail its summary. userWorks are
 * the films the user names in it, resUrls its attached files. likeState and collectState are the
 * viewer's states as a timeline reply carries them.
 */
public class ShortCommentDetail extends BaseData {
    public String commentId = "";
    public String userId = "";
    public String resId = "";
    public int refType;
    public String content = "";
    public int likeCount;
    public int shareCnt;
    public int commentCount;
    public int favoriteCnt;
    public String shareUrl = "";
    public int isDeleted;
    public int status;
    public int userType;
    public String platform = "";
    public String version = "";
    public String auditRole = "";
    public long createTime;
    public long updateTime;
    public long editTime;
    public BaseData resInfo;
    public ShortCommentResInfo resInfoDetail;
    public UserInfo userInfo;
    public List<String> keys = new ArrayList<String>();
    public List<ShortCommentUserWork> userWorks = new ArrayList<ShortCommentUserWork>();
    public List<ShortCommentRes> resUrls = new ArrayList<ShortCommentRes>();
    public boolean likeState;
    public boolean collectState;
}
