/*
 * Lets a search tab report to its host whether it is loading, idle or showing results.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

public interface SearchTabCallback {
    final int STATE_LOADING = 0x0003;
    final int STATE_IDLE = 0x0001;
    final int STATE_RESULT = 0x0002;

    void onStateChanged(int state, int arg);
}
