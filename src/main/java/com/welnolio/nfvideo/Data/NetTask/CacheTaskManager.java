package com.welnolio.nfvideo.Data.NetTask;

import android.content.Context;

/**
 * The offline cache tasks (plugin CACHETASKMGR). Offline caching is not part of this program: no
 * screen here starts a cache task, so the manager holds none and answers every query so.
 */
public class CacheTaskManager {

    public CacheTaskManager(Context context) {
    }

    /** The cache task id of a film video. */
    public String getFilmTaskID(String vid) {
        return "film_" + vid;
    }

    /** The cache task of the id, or null: there are none. */
    public CacheTaskInfo getCacheInfo(String taskId) {
        return null;
    }

    /** How many tasks wait or run: none. */
    public int getWaiteAndRunCnt() {
        return 0;
    }
}
