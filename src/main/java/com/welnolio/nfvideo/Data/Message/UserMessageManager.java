package com.welnolio.nfvideo.Data.Message;

import android.util.SparseArray;

/**
 * The signed-in user's message counts by kind (plugin USERMESSAGEMGR). The business classes that
 * get the counts from the server store them with setMessageInfo, from any thread.
 */
public class UserMessageManager {
    private final SparseArray<FanInfo> counts = new SparseArray<FanInfo>();

    /** Stores the counts of one message kind, replacing the ones held. */
    public synchronized void setMessageInfo(int kind, int newCount, int totalCount) {
        FanInfo info = new FanInfo();
        info.newCount = newCount;
        info.totalCount = totalCount;
        counts.put(kind, info);
    }

    /** The counts of one message kind, or null when none arrived. */
    public synchronized FanInfo getMessageInfo(int kind) {
        return counts.get(kind);
    }

    /** The sum of the new (unread) counts of all kinds. */
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int i = 0; i < counts.size(); i++) {
            total += counts.valueAt(i).newCount;
        }
        return total;
    }
}
