/*
 * Holds one watch-history record as plain fields with a getter and setter each;
 * PlayRecentlyManager matches these records by vid, or by resId and type, and picks by viewTime.
 */
package com.welnolio.nfvideo.Data.PlayRecently;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One watch-history record: which video (vid) of which resource (type, resId) was watched, how
 * far (viewPos) of its length (filmLength), when (viewTime), and how it is shown.
 */
public class PlayRecentInfo extends BaseData {
    private int userId;
    private int viewId = -1;
    /**
     * Starts at -1 until set; with no vid either, two such records of the same type count as the
     * same resource in PlayRecentlyManager.update and replace each other.
     */
    private int resId = -1;
    /**
     * Defaults to 3, the film resource type in the app's numbering (1 article, 3 film, 4 film
     * card, 5 user video).
     */
    private int type = 3;
    private int num = 1;
    private int category;
    /**
     * An empty vid makes PlayRecentlyManager.update match by resId and type instead;
     * getPlayRecentlyInfoByVid("") returns the first record without a vid.
     */
    private String vid = "";
    private String hash = "";
    private String devId = "";
    private String title = "";
    private String coverUrl = "";
    private String platform = "";
    private int filmLength;
    private int viewPos;
    /**
     * Compared as a plain int when picking the latest record of a resource, so a larger value
     * counts as later; on equal values the record earlier in the list wins.
     */
    private int viewTime;
    private int isUpdate;
    private int episodes;
    private int episodesOk;

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getViewId() { return viewId; }
    public void setViewId(int viewId) { this.viewId = viewId; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getHash() { return hash; }
    public void setHash(String hash) { this.hash = hash; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public int getFilmLength() { return filmLength; }
    public void setFilmLength(int filmLength) { this.filmLength = filmLength; }
    public int getViewPos() { return viewPos; }
    public void setViewPos(int viewPos) { this.viewPos = viewPos; }
    public int getViewTime() { return viewTime; }
    public void setViewTime(int viewTime) { this.viewTime = viewTime; }
    public int getIsUpdate() { return isUpdate; }
    public void setIsUpdate(int isUpdate) { this.isUpdate = isUpdate; }
    public int getEpisodes() { return episodes; }
    public void setEpisodes(int episodes) { this.episodes = episodes; }
    public int getEpisodesOk() { return episodesOk; }
    public void setEpisodesOk(int episodesOk) { this.episodesOk = episodesOk; }
}
