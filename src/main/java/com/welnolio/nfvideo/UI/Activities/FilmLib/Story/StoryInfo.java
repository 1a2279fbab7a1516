package com.welnolio.nfvideo.UI.Activities.FilmLib.Story;

/**
 * One story row of a film's synopsis page: an episode's title and plot, and what to play when it
 * is picked (play type and the episode's local index in the film's file list).
 */
public class StoryInfo {
    private String title;
    private String desc;
    private int localIndex;
    private int playType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
