package com.welnolio.nfvideo.Data.Topic;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic (resource type 10): name, text (content, HTML), cover, and the users who joined it
 * (userCount in all, some of them in userInfos).
 */
public class TopicInfo extends BaseData {
    public int topicId;
    public String name = "";
    public String content = "";
    public String cover = "";
    public String shareUrl = "";
    public int priority;
    public int createTime;
    public int userCount;
    public List<UserInfo> userInfos = new ArrayList<UserInfo>();
}
