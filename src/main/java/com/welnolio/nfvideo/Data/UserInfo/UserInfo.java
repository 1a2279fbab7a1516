package com.welnolio.nfvideo.Data.UserInfo;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A user as shown: id, name (nickName), avatarUrl, motto, sex (0 woman, other man) and level
 * (0 ordinary; non-zero shows the level badge). Times are seconds since 1970.
 */
public class UserInfo extends BaseData {
    public String userId = "";
    public String nickName = "";
    public String usernameHl = "";
    public String avatarUrl = "";
    public String motto = "";
    public String tel = "";
    public int sex;
    public int age;
    public int level;
    public int createTime;
    public int updateTime;
}
