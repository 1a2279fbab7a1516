package com.welnolio.nfvideo.CastScreen;

import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;

/**
 * Casting to a TV (CAST_MGR). The video on the TV is told by event 1170, whose new state
 * getCurPlayInfo() holds (state 0 connecting, 1 playing, 2 paused, 4 stopped; positions in
 * seconds).
 */
public interface ICast {

    void SetCastDevice(CastDevice device);

    void ConnectDevice();

    CastDevice getCurrentDevice();

    void setCastPlayerVisible(boolean visible);

    /**
     * Plays info's video on the TV; info is kept and updated by later reports.
     */
    void setPlayVideoInfo(CastVideoInfo info);

    /**
     * null before any video was cast.
     */
    CastVideoInfo getCurPlayInfo();

    /**
     * true plays, false pauses.
     */
    void SetPlayStopStatus(boolean play);

    void SetPlayPosition(int position);

    void StopVideo();

    void rePlay();
}
