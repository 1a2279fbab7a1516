package com.welnolio.nfvideo.UI.Views.Player;

import android.app.Activity;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Follows the turning of the phone on a player page, while the system auto-rotate setting is on:
 * turned to landscape while a video plays, the player goes full screen; turned back upright, it
 * leaves full screen. Only a change of side counts, so a switch by button is not undone while
 * the phone is held still.
 */
public class PlayerController {

    private static final int UPRIGHT = 0;
    private static final int SIDEWAYS = 1;

    private final Activity activity;
    private final VideoPlayerPresenter presenter;
    private final OrientationEventListener orientationListener;
    private boolean fullScreen = false;
    private int lastSide = -1;

    public PlayerController(Activity activity, VideoPlayerPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                onTurned(degrees);
            }
        };
        orientationListener.enable();
    }

    /** The page tells whether the player is in full screen now. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void release() {
        orientationListener.disable();
    }

    private void onTurned(int degrees) {
        int side;
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        } else if (degrees < 30 || degrees > 330) {
            side = UPRIGHT;
        } else if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
            side = SIDEWAYS;
        } else {
            return;
        }
        if (side == lastSide) {
            return;
        }
        lastSide = side;
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }
        if (side == SIDEWAYS && !fullScreen && presenter.getVideoPlayer().isPlaying()) {
            presenter.toFullScreen();
        } else if (side == UPRIGHT && fullScreen) {
            presenter.toSmallScreen();
        }
    }
}
