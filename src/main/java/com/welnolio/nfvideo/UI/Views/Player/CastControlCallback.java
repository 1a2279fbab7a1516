package com.welnolio.nfvideo.UI.Views.Player;

/**
 * Told when the video goes to the cast device and when it plays on the phone again.
 */
public interface CastControlCallback {

    void onCastStarted();

    void onCastStopped();
}
