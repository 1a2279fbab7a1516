/*
 * Declares two no-argument callbacks, one to refresh a tab and one to reset.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

public interface CommunityCallback {
    void onRefreshTab();

    void onReset();
}
