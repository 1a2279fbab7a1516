package com.welnolio.nfvideo.UI.Views.Player;

/**
 * Told when the controller plays another item of its list (an episode or a clip).
 */
public interface PlayIndexListener {

    void onPlayIndexChanged(int localIndex);
}
