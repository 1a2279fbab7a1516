// Stand-in for the maker's unpublished live-streaming engine (a camera/encoder device).
package com.yunfan.yflive;

import android.view.TextureView;

/**
 * The live engine stand-in: it captures and sends nothing, and reports each state change
 * (STATE_IDLE, STATE_PREVIEW, STATE_PAUSED) to its listener.
 */
public class LiveEngine {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_PAUSED = 2;

    private LiveEngineListener listener;
    private int state = STATE_IDLE;

    /** The folder of the engine's native parts; the stand-in has none. */
    public void setEnginePath(String path) {
    }

    public void setListener(LiveEngineListener listener) {
        this.listener = listener;
    }

    /** The view the camera preview would be drawn on; the stand-in draws none. */
    public void setPreviewView(TextureView view) {
    }

    public void resume() {
        setState(STATE_PREVIEW);
    }

    public void pause() {
        setState(STATE_PAUSED);
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    /** Front and back camera swap; the stand-in has no camera. */
    public void switchCamera() {
    }

    public void release() {
        listener = null;
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (listener != null && oldState != newState) {
            listener.onStateChanged(oldState, newState);
        }
    }
}
