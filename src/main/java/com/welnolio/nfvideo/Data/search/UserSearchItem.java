package com.welnolio.nfvideo.Data.search;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

/**
 * A user found by a search, with the numbers of fans, followed users and works.
 */
public class UserSearchItem extends BaseData {
    public UserInfo userInfo;
    public int fansCount;
    public int followCount;
    public int worksCount;
}
