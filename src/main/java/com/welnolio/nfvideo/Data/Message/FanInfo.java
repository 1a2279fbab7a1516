package com.welnolio.nfvideo.Data.Message;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * The counts of one kind of message (e.g. kind 5, new fans): how many are new and how many in all.
 */
public class FanInfo extends BaseData {
    public int newCount;
    public int totalCount;
}
