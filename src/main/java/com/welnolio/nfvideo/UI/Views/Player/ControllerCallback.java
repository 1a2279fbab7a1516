package com.welnolio.nfvideo.UI.Views.Player;

/**
 * What a player controller and its wrapper tell the page. Each method does nothing here; a page
 * overrides the ones it acts on.
 */
public abstract class ControllerCallback {

    /** The wrapper has bound its new controller. */
    public void onReady() {
    }

    /** The offline wrapper has built a new player. */
    public void onPlayerCreated() {
    }

    /** The controller has started, before its video opens. */
    public void onStart() {
    }

    /** The back button on the player was pressed; full screen is already left. */
    public void onBack() {
    }

    /** The full-screen player was locked: the page keeps it in landscape. */
    public void onLock() {
    }

    /** The full-screen player was unlocked: the page may follow the sensor again. */
    public void onUnlock() {
    }

    /**
     * The user asks for the cast devices: type 1 from the player's cast button, 2 from the
     * device name in the cast view.
     */
    public void onRequestCast(int type) {
    }

    /** The player went to full screen. */
    public void onEnterFullScreen() {
    }

    /** The player came back to small screen. */
    public void onExitFullScreen() {
    }
}
