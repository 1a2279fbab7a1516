package com.welnolio.nfvideo.Data.dynamic;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

/**
 * One entry of the "likes I received" list: who (userId, userInfo) acted on which of my resources
 * (resType, resData). preId is the entry's id, from which the next page is asked.
 */
public class DynamicInfo extends BaseData {
    public String preId = "";
    public String userId = "";
    public UserInfo userInfo;
    public int resType;
    public BaseData resData;
}
