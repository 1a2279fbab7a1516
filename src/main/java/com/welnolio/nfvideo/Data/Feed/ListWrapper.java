package com.welnolio.nfvideo.Data.Feed;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One entry of a recommend list: its layout and the feed block it shows.
 */
public class ListWrapper extends BaseData {
    private int type;
    private int resId;
    private int priority;
    private String layoutType = "";
    private FeedInfo content;

    public void setType(int type) { this.type = type; }
    public void setResId(int resId) { this.resId = resId; }
    public void setPriority(int priority) { this.priority = priority; }
    public String getLayoutType() { return layoutType; }
    public void setLayoutType(String layoutType) { this.layoutType = layoutType; }
    public void setContent(FeedInfo content) { this.content = content; }

    /** The feed block of this entry. */
    public FeedInfo getData() { return content; }
}
