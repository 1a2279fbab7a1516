/*
 * Holds one feed block, filled in through its setters; of what it stores, only the name (through
 * getTitle) and the item list can be read back.
 */
package com.welnolio.nfvideo.Data.Feed;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed block: its name and items (films, film cards, ads, recommended items).
 */
public class FeedInfo extends BaseData {
    private int blockId;
    private String name = "";
    private int type;
    private int category;
    private int videoType;
    private int priority;
    private String flags = "";
    private boolean listEnded;
    /**
     * Starts as an empty list, so getItems returns a non-null list unless setItems is given null;
     * getItems hands out this same list, so changes to it change the block.
     */
    private List<BaseData> items = new ArrayList<BaseData>();

    public void setBlockId(int blockId) { this.blockId = blockId; }
    public void setName(String name) { this.name = name; }
    public void setType(int type) { this.type = type; }
    public void setCategory(int category) { this.category = category; }
    public void setVideoType(int videoType) { this.videoType = videoType; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setFlags(String flags) { this.flags = flags; }
    public void setListEnded(boolean listEnded) { this.listEnded = listEnded; }
    public void setItems(List<BaseData> items) { this.items = items; }

    /** The block's name. */
    public String getTitle() { return name; }
    public List<BaseData> getItems() { return items; }
}
