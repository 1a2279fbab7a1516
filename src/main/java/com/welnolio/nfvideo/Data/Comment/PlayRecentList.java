/*
 * Holds one page of watch-history entries, a flag for the end of the list and the total viewing
 * duration. They are filled through setters, and this class has no getters.
 */
package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the watch history.
 */
public class PlayRecentList extends BaseData {
    private List<PlayRecentInfo> films = new ArrayList<PlayRecentInfo>();
    private boolean listEnded;
    /**
     * Kept as a string, not a number, and empty until it is set.
     */
    private String totalViewDuration = "";

    public void setFilms(List<PlayRecentInfo> films) { this.films = films; }
    public void setListEnded(boolean listEnded) { this.listEnded = listEnded; }
    public void setTotalViewDuration(String totalViewDuration) { this.totalViewDuration = totalViewDuration; }
}
