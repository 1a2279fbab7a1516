/*
 * Holds a named block of recommended resources, filled through setters. Only the name (getTitle)
 * and the resource list (getResList) can be read back.
 */
package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A named block of recommended resources (films).
 */
public class BlockInfo extends BaseData {
    private String blockId = "";
    private String name = "";
    private String type = "";
    private int priority;
    private boolean listEnded;
    /**
     * Starts empty, so getResList returns an empty list rather than null until it is set.
     */
    private List<BaseData> resInfos = new ArrayList<BaseData>();

    public void setBlockId(String blockId) { this.blockId = blockId; }
    public void setName(String name) { this.name = name; }
    public void setType(String type) { this.type = type; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setListEnded(boolean listEnded) { this.listEnded = listEnded; }
    /**
     * Stores the caller's list itself; later changes to that list show through getResList.
     */
    public void setResInfos(List<BaseData> resInfos) { this.resInfos = resInfos; }

    /** The block's name. */
    public String getTitle() { return name; }
    /** The block's resources (res_infos). */
    public List<BaseData> getResList() { return resInfos; }
}
