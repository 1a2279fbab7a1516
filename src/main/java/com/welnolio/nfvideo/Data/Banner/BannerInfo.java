package com.welnolio.nfvideo.Data.Banner;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One banner: its image, title, text and the url it opens. The business classes fill it through
 * the setters.
 */
public class BannerInfo extends BaseData {
    private String title = "";
    private String desc = "";
    private String imageUrl = "";
    private String url = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
