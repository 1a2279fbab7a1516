package com.welnolio.nfvideo.Data.Ads;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One ad or activity entry: its image, title (name), text (desc) and the url it opens.
 */
public class AdsInfo extends BaseData {
    private int id;
    private String name = "";
    private String img = "";
    private String desc = "";
    private String url = "";
    private int urlType;
    private int configType;
    private String skey = "";

    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setImg(String img) { this.img = img; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setUrl(String url) { this.url = url; }
    public void setUrlType(int urlType) { this.urlType = urlType; }
    public void setConfigType(int configType) { this.configType = configType; }
    public void setSkey(String skey) { this.skey = skey; }

    /** The ad's name. */
    public String getTitle() { return name; }
    /** The ad's image ("img"). */
    public String getImageUrl() { return img; }
    /** The ad's text ("desc"). */
    public String getSubtitle() { return desc; }
    public String getUrl() { return url; }
}
