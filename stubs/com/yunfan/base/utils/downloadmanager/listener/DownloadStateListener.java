// Stand-in for the maker's unpublished download manager: the listener of a download.
package com.yunfan.base.utils.downloadmanager.listener;

/**
 * Told of each state change of a download, on the download's thread.
 */
public interface DownloadStateListener {
    void onDownloadStateChanged(DownloadState state);
}
