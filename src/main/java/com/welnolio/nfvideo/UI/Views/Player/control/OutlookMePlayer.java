/*
 * getCurrentVideo builds a new VideoPlayBean from the UserVideoInfo on each call. It uses
 * startIndex as both idx and local_index, and startTime as the bean's duration field. The setters
 * must run before it for their values to be used. Every view, event and playback callback is
 * empty, createView returns null, and isReady always reports true.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.UI.Views.Player.BufferData;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;

/**
 * Controller of a user video that plays by itself in a list: it has no controls over the video
 * and only says which video plays and from where.
 */
public class OutlookMePlayer extends BasePlayViewController {
    private UserVideoInfo videoInfo;
    private int startIndex = 0;
    /**
     * Goes into the bean's duration field, so that field holds the start offset, not the video's
     * length.
     */
    private int startTime = 0;

    public OutlookMePlayer(Context context) {
        super(context);
    }

    public void setUserVideoInfo(UserVideoInfo info) {
        videoInfo = info;
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    /** Position in ms to start from. */
    public void setStartTime(int time) {
        startTime = time;
    }

    @Override
    public VideoPlayBean getCurrentVideo() {
        // Null until setUserVideoInfo has been given a value.
        if (videoInfo == null) {
            return null;
        }
        VideoPlayBean video = new VideoPlayBean();
        video.title = videoInfo.title;
        // rawUrl is played as is; no definition fields are set, so they keep the bean's defaults.
        video.path = videoInfo.rawUrl;
        video.vid = videoInfo.id;
        video.idx = startIndex;
        video.local_index = startIndex;
        video.duration = startTime;
        return video;
    }

    @Override
    public View createView(ViewGroup container) {
        // Returns no control view for the container.
        return null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showControlView(boolean anim) {
    }

    @Override
    public void hideControlView(boolean anim) {
    }

    /**
     * Timed control events are ignored, as are all the playback callbacks below.
     */
    @Override
    public void onControlEvent(int msg) {
    }

    @Override
    public void onBuffering(VideoPlayBean playBean, int source) {
    }

    @Override
    public void onBufferUpdate(VideoPlayBean playBean, BufferData bufferData) {
    }

    @Override
    public void onBufferEnd(VideoPlayBean playBean, int source) {
    }

    @Override
    public void onError(VideoPlayBean videoPlay, int what, int extra) {
    }

    @Override
    public void onStarted(VideoPlayBean videoPlay) {
    }

    @Override
    public void onPlayed(VideoPlayBean videoPlay) {
    }

    @Override
    public void onPaused(VideoPlayBean videoPlay) {
    }

    @Override
    public void onStopped(VideoPlayBean videoPlay) {
    }

    @Override
    public void onCompleted(VideoPlayBean videoPlay) {
    }
}
