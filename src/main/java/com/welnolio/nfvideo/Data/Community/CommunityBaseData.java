package com.welnolio.nfvideo.Data.Community;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

/**
 * One entry of an activity feed or a user's timeline: who (userInfo) did what (activityType) on
 * which resource (type, resId), when, and the resource itself (data: ArticleInfo, CommentInfo,
 * FilmWithPersons, FilmCardInfo2, UserVideoInfo, ShortCommentDetail or CuriousnessInfo by type).
 * tlid is the entry's timeline id, used to ask for the page after it.
 */
public class CommunityBaseData extends BaseData {
    private int type = -1;
    private int activityType = -1;
    private String resId = "";
    private String tlid = "";
    private String priority = "";
    private long createTime;
    private UserInfo userInfo;
    private BaseData data;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getActivityType() { return activityType; }
    public void setActivityType(int activityType) { this.activityType = activityType; }
    /** The resource's id (res_id). */
    public String getId() { return resId; }
    public void setResId(String resId) { this.resId = resId; }
    public String getTimelineId() { return tlid; }
    public void setTlid(String tlid) { this.tlid = tlid; }
    public String getPriority() { return priority; }
    public void setPriority(String priority) { this.priority = priority; }
    /** When the entry was made (create_time). */
    public long getTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public BaseData getData() { return data; }
    public void setData(BaseData data) { this.data = data; }
}
