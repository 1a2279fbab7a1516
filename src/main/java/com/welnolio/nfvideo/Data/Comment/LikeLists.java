/*
 * Holds one page of like records, and whether the list has ended, filled through setters; this
 * class has no getters.
 */
package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of likes.
 */
public class LikeLists extends BaseData {
    private List<LikeInfo> infos = new ArrayList<LikeInfo>();
    private boolean listEnded;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setInfos(List<LikeInfo> infos) { this.infos = infos; }
    public void setListEnded(boolean listEnded) { this.listEnded = listEnded; }
}
