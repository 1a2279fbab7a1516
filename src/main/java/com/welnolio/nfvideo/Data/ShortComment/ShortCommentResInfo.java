package com.welnolio.nfvideo.Data.ShortComment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * The summary of the film a short comment is on: name, score and covers.
 */
public class ShortCommentResInfo extends BaseData {
    public int fid;
    public String name = "";
    public double pingfen;
    public String thumbUrlVertical = "";
    public String thumbUrlHorizontal = "";
}
