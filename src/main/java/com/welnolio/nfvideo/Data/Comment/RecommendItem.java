/*
 * Holds one recommended item of a feed block, filled through setters. This class has no getters.
 */
package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One recommended resource of a feed block: name, recommendation text, images and url.
 */
public class RecommendItem extends BaseData {
    private int scid;
    private int type;
    private String resName = "";
    private String recommend = "";
    private String url = "";
    /**
     * Two images of the same item, at 16:9 and 3:4; both stay empty until they are set.
     */
    private String image16x9 = "";
    private String image3x4 = "";

    public void setScid(int scid) { this.scid = scid; }
    public void setType(int type) { this.type = type; }
    public void setResName(String resName) { this.resName = resName; }
    public void setRecommend(String recommend) { this.recommend = recommend; }
    public void setUrl(String url) { this.url = url; }
    public void setImage16x9(String image16x9) { this.image16x9 = image16x9; }
    public void setImage3x4(String image3x4) { this.image3x4 = image3x4; }
}
