/*
 * Base class for player control views, which schedules numbered messages through a MessageHandler
 * and also listens to player state, progress and events. The handler takes this controller as its
 * callback, so posted messages come back here. stop() drops every pending message. start() and
 * release() each call stop() first and then set their flags, so neither leaves earlier delayed or
 * periodic messages queued. Subclasses supply view creation, show and hide, readiness and the
 * current video. Most other hooks are empty defaults that subclasses override.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Statistics.StatisticsManager;
import com.welnolio.nfvideo.UI.Views.Player.ScreenSwitcher;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;

public abstract class BasePlayViewController implements MessageHandler.HandlerCallback, VideoPlayer.OnPlayerStateListener, VideoPlayer.OnPlayerProgressListener, VideoPlayer.OnPlayerEventListener {
    /**
     * logcat log tag.
     */
    private static final String TAG = "BasePlayViewController";

    /**
     * Defined here but not used by this class; subclasses receive the instance through
     * setRefreshVideoCallback.
     */
    public interface RefreshVideoCallback {
        void onVideoRefreshed(VideoPlayBean video);
    }

    // 切换视频回调
    public interface SwitchVideoCallback {
        void onVideoSwitched(VideoPlayBean video);
    }

    /**
     * Message ids passed to the handler helpers below; subclasses choose which ones to post and
     * how to handle them.
     */
    protected static final int MSG_SHOW_CONTROLS = 1;
    protected static final int MSG_HIDE_CONTROLS = 2;
    protected static final int MSG_UPDATE_PROGRESS = 3;
    protected static final int MSG_SEEK = 4;
    protected static final int MSG_REFRESH_TIME = 5;
    /**
     * These are static and not final, so assigning one changes the value for every controller
     * instance at once.
     */
    protected static int UPDATE_INTERVAL = 1000;
    protected static int HIDE_DELAY = 5000;
    protected static int SHOW_DELAY = 2000;
    // 切换视频回调
    protected SwitchVideoCallback switchVideoCallback = null;

    protected RefreshVideoCallback refreshVideoCallback  = null;

    /**
     * Assigned in the constructor by casting the plugin registered as STATISTICS_MGR; subclasses
     * call it without a null check.
     */
    protected StatisticsManager statisticsManager = null;

    // 速度
    private int speed = 0;

    // 进度
    private int process = 0;

    // 启动标记
    private boolean started = true;

    // 是否锁屏
    protected boolean locked = false;

    // 消息处理句柄
    private MessageHandler handler;

    // Set by release(), cleared by start().
    private boolean released = false;

    public abstract void showControlView(boolean anim);

    public abstract void hideControlView(boolean anim);

    /**
     * 创建视图
     *
     * @param container
     * @return 返回新创建的视图
     */
    public abstract View createView(ViewGroup container);

    public abstract boolean isReady();

    /**
     * Sets started to false, overriding the field's initial true, so isStarted() reports false
     * until start() runs.
     */
    public BasePlayViewController(Context context) {
        // Created first so that stop(), start() and release() always have a handler to clear.
        handler = new MessageHandler(this);
        started = false;
        // 获取统计管理模块引用
        statisticsManager = (StatisticsManager) FilmtalentApplication.queryPlugin("STATISTICS_MGR");
    }

    /**
     * 设置播放器
     */
    public void setVideoPlayer(VideoPlayer player) {
    }

    public void onReady() {

    }

    public void onControlsVisibilityChanged(boolean visible) {

    }

    public void setSwitcher(ScreenSwitcher switcher) {
    }

    /**
     * 开始启动控制器
     */
    public void start() {
        // Clearing queued messages before marking the controller started keeps a restart from
        // leaving a second periodic message running next to a new one.
        stop();
        started = true;
        released = false;
    }

    /**
     * 停止
     */
    public void stop() {
        // Only the queue is cleared; started and released keep their values, so isStarted() stays
        // true after stop().
        handler.removeAllMessages();
    }

    protected void postMessageDelayed(int msg, int delayTimeMillis) {
        handler.sendMessageDelayed(msg, delayTimeMillis);
    }

    protected void postMessagePeriodic(int msg, int timeMillis) {
        // Unlike postMessageDelayed, the message keeps repeating at this interval until
        // removeMessage or stop clears it.
        handler.sendMessagePeriodic(msg, timeMillis);
    }

    /**
     * Drops the pending msg, delayed or periodic.
     */
    protected void removeMessage(int msg) {
        handler.removeMessages(msg);
    }

    /**
     * Subclasses that override this must call super, as DetailsVideoController does.
     */
    @CallSuper
    public void onResume() {

    }

    @CallSuper
    public void onPause() {

    }

    @Override
    public void onEvent(EventParams params) {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onCastDeviceChanged(CastDevice device) {

    }

    public void onScreenChanged() {

    }

    /**
     * Defaults to false; a subclass returns true only if it supports switching videos.
     */
    public boolean canSwitchVideo() {
        return false;
    }

    public void onVideoSelected(String vid, int definition, int duration, String title) {

    }

    public abstract VideoPlayBean getCurrentVideo();

    /**
     * The presenter releases a controller that it stops using; start() takes it up again.
     */
    public void release() {
        // Pending messages are dropped before the flag is set. started is not reset, so
        // isStarted() and isReleased() can both be true.
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * 是否已经执行start函数
     *
     * @return
     */
    public boolean isStarted() {
        return started;
    }

    public void setSwitchVideoCallback(SwitchVideoCallback switchVideoCallback) {
        this.switchVideoCallback = switchVideoCallback;
    }

    public void setRefreshVideoCallback(RefreshVideoCallback refreshVideoCallback) {
        this.refreshVideoCallback = refreshVideoCallback;
    }

    /**
     * Stored as given with no range check; the same holds for setProcess.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getProcess() {
        return this.process;
    }

    /**
     * 是否锁屏
     * @return 是否锁屏
     */
    public boolean isLocked() {
        return locked;
    }
}
