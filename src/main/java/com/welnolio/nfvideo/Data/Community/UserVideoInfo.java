package com.welnolio.nfvideo.Data.Community;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.Video.PublishFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's short video (resource type 5), named by id. publishFiles are its play files; films
 * are the films it is about; tags and films stay null when the reply has none. likeState and
 * collectState are the viewer's states as a timeline reply carries them.
 */
public class UserVideoInfo extends BaseData {
    public String id = "";
    public int resId;
    public String title = "";
    public String titleHl = "";
    public String desc = "";
    public String cover = "";
    public String rawUrl = "";
    public String shareUrl = "";
    public String reason = "";
    public int status;
    public int priority;
    public long duration;
    public long publishTime;
    public long createTime;
    public long editTime;
    public int likeCount;
    public int commentCount;
    public int playCount;
    public List<String> tags;
    public UserInfo author;
    public List<FilmInfo> films;
    public List<PublishFile> publishFiles = new ArrayList<PublishFile>();
    public boolean likeState;
    public boolean collectState;
}
