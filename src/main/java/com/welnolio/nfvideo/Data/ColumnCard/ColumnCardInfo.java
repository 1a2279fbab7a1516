package com.welnolio.nfvideo.Data.ColumnCard;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A special column as a card. descValue is "desc" read as a number (0 when it is not one).
 */
public class ColumnCardInfo extends BaseData {
    public int scid;
    public String name = "";
    public String desc = "";
    public int descValue;
    public String coverImage = "";
    public String bgImage = "";
    public long createTime;
    public long updateTime;
    public long priority;
}
