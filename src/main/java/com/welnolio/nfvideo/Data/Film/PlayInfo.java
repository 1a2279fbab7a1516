/*
 * Holds one play url together with its resolution, vid and fid, each set separately. The strings
 * start empty and resolution starts at -1. Here fid is a String, while FilmInfo keeps fid as an
 * int.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

public class PlayInfo extends BaseData {

    private String url = "";
    /**
     * Stays -1 until setResolution is called, so it can be told apart from any resolution that was
     * set.
     */
    private int resolution = -1;
    private String vid = "";
    private String fid = "";

    public String getUrl() {
        return url;
    }

    public int getResolution() {
        return resolution;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFid() {
        return fid;
    }
}
