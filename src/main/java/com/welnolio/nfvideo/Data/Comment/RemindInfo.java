package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A reminder message: title, text and time.
 */
public class RemindInfo extends BaseData {
    public String title = "";
    public String content = "";
    public long time;
}
