package com.welnolio.nfvideo.Data.Review;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A professional review of a film: the reviewer or outlet (name) and its words (comment).
 */
public class ProComment extends BaseData {
    public int cid;
    public int sort;
    public int status;
    public String name = "";
    public String comment = "";
}
