package com.welnolio.nfvideo.UI.Views.Player.Cast;

/**
 * What the cast view (CastPlayer) asks of its controller.
 */
public interface CastCallback {

    void onPlayNext();

    /** The cast device's play position, in seconds. */
    void onPositionChanged(int position);

    void onClose();

    void onSelectDevice();

    void onFullScreen();

    void onResolutionClick();

    void onSelectEpisode();

    void onExitCast();
}
