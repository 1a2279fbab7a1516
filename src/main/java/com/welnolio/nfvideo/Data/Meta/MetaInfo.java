package com.welnolio.nfvideo.Data.Meta;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A film tag of a channel: its id, name and tag type. The "all" entry is the one without a tag
 * type (meta_type_id missing, read as -1).
 */
public class MetaInfo extends BaseData {
    private int id;
    private String name = "";
    private int typeId = -1;
    private boolean sort;

    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public void setSort(boolean sort) { this.sort = sort; }

    public String getName() { return name; }
    public int getTagId() { return id; }
    public int getTagTypeId() { return typeId; }
    public boolean isAll() { return typeId == -1; }
}
