// Stand-in for the maker's unpublished download manager: the state reported to a listener.
package com.yunfan.base.utils.downloadmanager.listener;

/**
 * A download's state: FINISHED (0), FAILED (-1) or RUNNING (3) with its progress in percent.
 */
public class DownloadState {
    public static final int FINISHED = 0;
    public static final int FAILED = -1;
    public static final int RUNNING = 3;

    private final int state;
    private final int progress;

    public DownloadState(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
