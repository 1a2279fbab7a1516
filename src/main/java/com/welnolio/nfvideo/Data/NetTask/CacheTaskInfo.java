package com.welnolio.nfvideo.Data.NetTask;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * An offline cache (download) task of a video (vid, episode idx): its ids, state (see
 * CacheTaskManager; 4: done), how much is downloaded (percent), the definition bit it caches, the
 * cached file and where playback of it stopped (ms).
 */
public class CacheTaskInfo extends BaseData {
    public String taskId = "";
    public String cacheId = "";
    public String vid = "";
    public int idx;
    public String title = "";
    public String filePath = "";
    public int status;
    public int progress;
    public int definition;
    public long lastPlayTime;
}
