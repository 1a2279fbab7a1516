package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A like: who (userId) liked which resource (resType, resId), and whether it stands (liked).
 * resInfo is the liked resource when the reply carries it.
 */
public class LikeInfo extends BaseData {
    public int id;
    public String resId = "";
    public int resType;
    public boolean liked;
    public int userId;
    public int userType;
    public int version;
    public int platform;
    public int createTime;
    public BaseData resInfo;

    public void setId(int id) { this.id = id; }
    public void setResId(String resId) { this.resId = resId; }
    public void setType(int type) { this.resType = type; }
    public void setStatus(boolean status) { this.liked = status; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setVersion(int version) { this.version = version; }
    public void setPlatform(int platform) { this.platform = platform; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public void setResInfo(BaseData resInfo) { this.resInfo = resInfo; }
}
