/*
 * Holds a special column as it appears in a list, filled through setters. Only scid, name, desc
 * and the cover can be read back; the background and times are stored but not exposed.
 */
package com.welnolio.nfvideo.Data.Column;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A special column as listed: id (scid), name, text and cover.
 */
public class ColumnInfo extends BaseData {
    private int scid;
    private String name = "";
    private String desc = "";
    private String coverImage = "";
    /**
     * An int here, while ColumnDetailInfo keeps its background as an image string.
     */
    private int bgImage;
    private int createTime;
    private int updateTime;

    public int getScid() { return scid; }
    public void setScid(int scid) { this.scid = scid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public void setBgImage(int bgImage) { this.bgImage = bgImage; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public void setUpdateTime(int updateTime) { this.updateTime = updateTime; }
}
