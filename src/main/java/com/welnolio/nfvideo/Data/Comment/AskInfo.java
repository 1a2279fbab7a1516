package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * Whether the user follows ("asks too") a resource: status is true when followed.
 */
public class AskInfo extends BaseData {
    public String resId = "";
    public int type;
    public boolean status;
}
