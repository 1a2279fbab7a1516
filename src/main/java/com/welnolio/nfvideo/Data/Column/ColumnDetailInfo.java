/*
 * Holds a special column's details and its item block, filled through setters. Only the name,
 * text, cover and block can be read back, through getTitle, getDesc, getCover and getContent; the
 * id, background and times are write-only here.
 */
package com.welnolio.nfvideo.Data.Column;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A special column with its block of items.
 */
public class ColumnDetailInfo extends BaseData {
    private int scid;
    private String name = "";
    private String desc = "";
    private String coverImage = "";
    private String bgImage = "";
    /**
     * Times are ints here, while ColumnCardInfo keeps its times as longs.
     */
    private int createTime;
    private int updateTime;
    /**
     * Stays null until setBlockInfo is called, so callers of getContent must check for null.
     */
    private ColumnBlockInfo blockInfo;

    public void setScid(int scid) { this.scid = scid; }
    public void setName(String name) { this.name = name; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public void setBgImage(String bgImage) { this.bgImage = bgImage; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public void setUpdateTime(int updateTime) { this.updateTime = updateTime; }
    public void setBlockInfo(ColumnBlockInfo blockInfo) { this.blockInfo = blockInfo; }

    /** The column's name. */
    public String getTitle() { return name; }
    public String getDesc() { return desc; }
    /** The column's cover image. */
    public String getCover() { return coverImage; }
    /** The block holding the column's items; null until set. */
    public ColumnBlockInfo getContent() { return blockInfo; }
}
