/*
 * Holds the block of a special column, with its settings and its items, filled through setters.
 * Only the item list can be read back, through getItems.
 */
package com.welnolio.nfvideo.Data.Column;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The block of a special column that holds its items (articles, film cards, user videos).
 */
public class ColumnBlockInfo extends BaseData {
    private int blockId;
    private String name = "";
    private int type;
    private int category;
    private int videoType;
    private boolean fullInfo;
    private boolean listEnded;
    private String flags = "";
    /**
     * Typed as BaseData so that one block can mix item kinds; readers tell them apart with
     * instanceof.
     */
    private List<BaseData> resInfos = new ArrayList<BaseData>();

    public void setBlockId(int blockId) { this.blockId = blockId; }
    public void setName(String name) { this.name = name; }
    public void setType(int type) { this.type = type; }
    public void setCategory(int category) { this.category = category; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public void setFullInfo(boolean fullInfo) { this.fullInfo = fullInfo; }
    public void setListEnded(boolean listEnded) { this.listEnded = listEnded; }
    public void setFlags(String flags) { this.flags = flags; }
    /**
     * Keeps the caller's list itself, so getItems returns that same list; passing null makes
     * getItems return null.
     */
    public void setResInfos(List<BaseData> resInfos) { this.resInfos = resInfos; }

    /** The column's items (res_infos). */
    public List<BaseData> getItems() { return resInfos; }
}
