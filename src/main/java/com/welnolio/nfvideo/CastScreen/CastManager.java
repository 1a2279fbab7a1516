package com.welnolio.nfvideo.CastScreen;

import android.os.Handler;
import android.os.Looper;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;

/**
 * The cast manager over a TV stand-in: the TV is a device, which can't be had here. The chosen
 * device connects at once and takes every command at once; the state it would report is kept in
 * memory and told by event 1170, posted to the main thread as the TV's answer comes after the
 * command, while the cast player is visible.
 */
public class CastManager implements ICast {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CastDevice device;
    private boolean playerVisible;
    private CastVideoInfo playInfo;

    @Override
    public void SetCastDevice(CastDevice device) {
        this.device = device;
    }

    @Override
    public void ConnectDevice() {
        if (device != null && playInfo != null && playInfo.state == 0) {
            setState(1);
        }
    }

    @Override
    public CastDevice getCurrentDevice() {
        return device;
    }

    @Override
    public void setCastPlayerVisible(boolean visible) {
        playerVisible = visible;
    }

    @Override
    public void setPlayVideoInfo(CastVideoInfo info) {
        playInfo = info;
        setState(device != null ? 1 : 0);
    }

    @Override
    public CastVideoInfo getCurPlayInfo() {
        return playInfo;
    }

    @Override
    public void SetPlayStopStatus(boolean play) {
        setState(play ? 1 : 2);
    }

    @Override
    public void SetPlayPosition(int position) {
        if (playInfo != null) {
            playInfo.position = position;
            setState(playInfo.state);
        }
    }

    @Override
    public void StopVideo() {
        setState(4);
    }

    @Override
    public void rePlay() {
        setState(device != null ? 1 : 0);
    }

    private void setState(int state) {
        if (playInfo == null) {
            return;
        }
        playInfo.state = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playerVisible) {
                    ((EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR")).sendEvent(1170, EventParams.setEventParams(0, playInfo));
                }
            }
        });
    }
}
