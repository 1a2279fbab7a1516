/*
 * Holds one news-flash entry, filled through setters. Only the id and the title can be read back;
 * the text, images, time and share link are write-only here.
 */
package com.welnolio.nfvideo.Data.Comment;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One news flash: title, text, images and the link it shares.
 */
public class FeedItem extends BaseData {
    private int id;
    private String title = "";
    private String content = "";
    /**
     * All of the images are held in this one string.
     */
    private String images = "";
    private long createTime;
    private String shareLink = "";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setImages(String images) { this.images = images; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setShareLink(String shareLink) { this.shareLink = shareLink; }
}
