package com.welnolio.nfvideo.UI.Views.Player;

/**
 * The page's report of play progress: pos is the position in ms; playState is 1 while playing
 * (every few seconds), 2 when paused, 3 when stopped or finished.
 */
public interface PlayProgressListener {

    void onProgress(int pos, int playState);
}
