package com.welnolio.nfvideo.Data.PlayRecently;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history held in memory (plugin PLAY_RECENTLY_MGR). The business classes that send or
 * get watch history put the records here with update, from any thread.
 */
public class PlayRecentlyManager {
    private final List<PlayRecentInfo> records = new ArrayList<PlayRecentInfo>();

    /** Adds a record, replacing the one of the same vid (or, without a vid, of the same resource). */
    public synchronized void update(PlayRecentInfo info) {
        for (int i = 0; i < records.size(); i++) {
            PlayRecentInfo old = records.get(i);
            boolean same = info.getVid().length() > 0 ? info.getVid().equals(old.getVid())
                    : old.getResId() == info.getResId() && old.getType() == info.getType();
            if (same) {
                records.remove(i);
                break;
            }
        }
        records.add(info);
    }

    /** The record of the video, or null. */
    public synchronized PlayRecentInfo getPlayRecentlyInfoByVid(String vid) {
        for (PlayRecentInfo info : records) {
            if (info.getVid().equals(vid)) {
                return info;
            }
        }
        return null;
    }

    /** The latest watched record (largest viewTime) of the resource, or null. */
    public synchronized PlayRecentInfo getPlayRecentlyInfoByFilmId(int resId, int type) {
        PlayRecentInfo latest = null;
        for (PlayRecentInfo info : records) {
            if (info.getResId() == resId && info.getType() == type
                    && (latest == null || info.getViewTime() > latest.getViewTime())) {
                latest = info;
            }
        }
        return latest;
    }
}
