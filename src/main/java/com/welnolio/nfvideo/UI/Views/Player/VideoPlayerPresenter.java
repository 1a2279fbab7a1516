package com.welnolio.nfvideo.UI.Views.Player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Views.Player.control.BasePlayViewController;
import com.welnolio.nfvideo.UI.Views.Player.widget.BaseVideoViewWrapper;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;

/**
 * Runs a page's one VideoPlayer. It shows the player with the current controller's view in the
 * wrapper being played (or in the landscape container in full screen), plays the videos the
 * controller picks, switches between small and full screen, follows the page's lifecycle and
 * keys, and reports play progress to the page.
 */
public class VideoPlayerPresenter implements ScreenSwitcher {

    private static final int PROGRESS_INTERVAL = 10000;

    private final Activity activity;
    private final VideoPlayer videoPlayer;
    private final FrameLayout playerGroup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerCallbacks callbacks = new PlayerCallbacks();

    private BasePlayViewController controller;
    private View controllerView;
    private BaseVideoViewWrapper wrapper;
    private ViewGroup landscapeContainer;
    private PlayProgressListener progressListener;
    private boolean fullScreen = false;
    private boolean resumeOnReturn = false;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer.isPlaying()) {
                reportProgress(1);
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayerPresenter(Activity activity) {
        this.activity = activity;
        videoPlayer = new VideoPlayer(activity);
        playerGroup = new FrameLayout(activity);
        playerGroup.setBackgroundColor(Color.BLACK);
        playerGroup.addView(videoPlayer, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        videoPlayer.addOnPlayerEventListener(callbacks);
        videoPlayer.addOnPlayerStateListener(callbacks);
    }

    public void setLandscapeContainer(ViewGroup container) {
        landscapeContainer = container;
    }

    public void setProgressListener(PlayProgressListener listener) {
        progressListener = listener;
    }

    public void addOnPlayerEventListener(VideoPlayer.OnPlayerEventListener listener) {
        videoPlayer.addOnPlayerEventListener(listener);
    }

    public void addOnPlayerProgressListener(VideoPlayer.OnPlayerProgressListener listener) {
        videoPlayer.addOnPlayerProgressListener(listener);
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public VideoPlayBean getCurrentPlayBean() {
        return videoPlayer.getPlayBean();
    }

    /**
     * Makes c the controller of the player. The one before it stops playing and is released;
     * setting the current one again changes nothing.
     */
    public void setVideoController(BasePlayViewController c) {
        if (controller == c) {
            return;
        }
        if (controller != null) {
            videoPlayer.stop();
            videoPlayer.removeListener(controller);
            playerGroup.removeView(controllerView);
            controller.release();
        }
        controller = c;
        c.setVideoPlayer(videoPlayer);
        c.setSwitcher(this);
        c.setSwitchVideoCallback(callbacks);
        c.setRefreshVideoCallback(callbacks);
        videoPlayer.addOnPlayerEventListener(c);
        videoPlayer.addOnPlayerProgressListener(c);
        videoPlayer.addOnPlayerStateListener(c);
        controllerView = c.createView(playerGroup);
        if (controllerView != null) {
            playerGroup.addView(controllerView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Plays the wrapper's video (its getInitVideoPlayBean) in it with the current controller,
     * which is started first. listPlay is for a list item that plays by itself: it plays muted,
     * and the item's own content (cover, clicks) stays under the video; otherwise the content is
     * hidden while the wrapper holds the player.
     */
    public void attachWrapper(BaseVideoViewWrapper w, boolean listPlay) {
        if (wrapper != null && wrapper != w) {
            wrapper.showContent();
        }
        wrapper = w;
        if (listPlay) {
            w.showContent();
        } else {
            w.hideContent();
        }
        placePlayer();
        videoPlayer.setMuted(listPlay);
        applyScreenLayout();
        controller.start();
        openVideo(w.getInitVideoPlayBean());
    }

    /** The wrapper's video has changed: if it holds the player, its new video plays. */
    public void updateWrapper(BaseVideoViewWrapper w) {
        if (w == wrapper && controller != null) {
            openVideo(w.getInitVideoPlayBean());
        }
    }

    /**
     * Moves the playing video to the cast device: the controller shows its cast view and the
     * device plays from the current position.
     */
    public void castTo(CastDevice device) {
        if (controller == null) {
            return;
        }
        VideoPlayBean bean = videoPlayer.getPlayBean();
        int position = videoPlayer.getPosition();
        controller.onCastDeviceChanged(device);
        if (bean != null) {
            controller.onVideoSelected(bean.vid, bean.definition, position, bean.title);
        }
    }

    @Override
    public void toFullScreen() {
        if (fullScreen || controller == null || landscapeContainer == null) {
            return;
        }
        fullScreen = true;
        landscapeContainer.setVisibility(View.VISIBLE);
        placePlayer();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyScreenLayout();
    }

    @Override
    public void toSmallScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        placePlayer();
        landscapeContainer.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyScreenLayout();
    }

    /** Turning the page to landscape goes full screen, back upright leaves it. */
    public void onConfigurationChanged(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toFullScreen();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toSmallScreen();
        }
    }

    /** Takes back in full screen; onKeyUp acts on it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && fullScreen;
    }

    /** Back in full screen returns to small screen and is consumed. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            toSmallScreen();
            return true;
        }
        return false;
    }

    /** The page pauses: a playing video pauses until resume(). */
    public void pause() {
        resumeOnReturn = videoPlayer.isPlaying();
        videoPlayer.pause();
        if (controller != null) {
            controller.onPause();
        }
    }

    public void resume() {
        if (controller != null) {
            controller.onResume();
        }
        if (resumeOnReturn) {
            resumeOnReturn = false;
            videoPlayer.play();
        }
    }

    /**
     * The page ends (or the list row that plays has scrolled out): the video stops, the controller
     * is released and the wrapper shows its content.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        videoPlayer.stop();
        if (controller != null) {
            controller.release();
        }
        if (playerGroup.getParent() != null) {
            ((ViewGroup) playerGroup.getParent()).removeView(playerGroup);
        }
        if (wrapper != null) {
            wrapper.showContent();
        }
    }

    private void placePlayer() {
        ViewGroup target = fullScreen ? landscapeContainer : wrapper;
        if (target == null || playerGroup.getParent() == target) {
            return;
        }
        if (playerGroup.getParent() != null) {
            ((ViewGroup) playerGroup.getParent()).removeView(playerGroup);
        }
        target.addView(playerGroup, new ViewGroup.LayoutParams(-1, -1));
    }

    /** onStop and onDestroy are the controllers' full-screen and small-screen layouts. */
    private void applyScreenLayout() {
        if (fullScreen) {
            controller.onStop();
        } else {
            controller.onDestroy();
        }
    }

    /**
     * While the controller's cast view is up the device plays the video; a video that may not be
     * played shows why instead.
     */
    private void openVideo(VideoPlayBean bean) {
        if (bean == null) {
            return;
        }
        if (controller.canSwitchVideo()) {
            videoPlayer.setPlayBean(bean);
            controller.onVideoSelected(bean.vid, bean.definition, bean.duration, bean.title);
        } else if (!bean.isPlayable) {
            ToastUtils.showShortToast(activity, bean.noPlayreason);
        } else {
            videoPlayer.open(bean);
        }
    }

    private void reportProgress(int playState) {
        if (progressListener != null) {
            progressListener.onProgress(videoPlayer.getPosition(), playState);
        }
    }

    /** The presenter's own listening: controller requests, progress and buffering. */
    private class PlayerCallbacks implements BasePlayViewController.SwitchVideoCallback,
            BasePlayViewController.RefreshVideoCallback, VideoPlayer.OnPlayerEventListener,
            VideoPlayer.OnPlayerStateListener {

        @Override
        public void onVideoSwitched(VideoPlayBean video) {
            openVideo(video);
        }

        @Override
        public void onVideoRefreshed(VideoPlayBean video) {
            openVideo(video);
        }

        @Override
        public void onStarted(VideoPlayBean videoPlay) {
        }

        @Override
        public void onPlayed(VideoPlayBean videoPlay) {
            handler.removeCallbacks(progressTick);
            handler.postDelayed(progressTick, PROGRESS_INTERVAL);
        }

        @Override
        public void onPaused(VideoPlayBean videoPlay) {
            handler.removeCallbacks(progressTick);
            reportProgress(2);
        }

        @Override
        public void onStopped(VideoPlayBean videoPlay) {
            handler.removeCallbacks(progressTick);
            reportProgress(3);
        }

        @Override
        public void onCompleted(VideoPlayBean videoPlay) {
            handler.removeCallbacks(progressTick);
            reportProgress(3);
        }

        @Override
        public void onBuffering(VideoPlayBean playBean, int source) {
        }

        /** The controller's secondary progress shows how far the video is loaded. */
        @Override
        public void onBufferUpdate(VideoPlayBean playBean, BufferData bufferData) {
            if (controller != null) {
                controller.setProcess(videoPlayer.getBufferedPosition());
            }
        }

        @Override
        public void onBufferEnd(VideoPlayBean playBean, int source) {
        }

        @Override
        public void onEvent(EventParams params) {
        }
    }
}
