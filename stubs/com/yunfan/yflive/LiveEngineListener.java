// Stand-in for the maker's unpublished live-streaming engine: its listener.
package com.yunfan.yflive;

/**
 * Told of the live engine's errors and state changes.
 */
public interface LiveEngineListener {
    void onError(int errId);

    void onStateChanged(int oldState, int newState);
}
