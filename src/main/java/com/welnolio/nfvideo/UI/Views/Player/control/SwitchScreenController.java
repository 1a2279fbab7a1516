/*
 * Runs the overlay controls of a video player that switches between a small-screen and a
 * full-screen layout, and also handles mobile-data holds, error overlays, definition switching,
 * episode selection, screen locking, casting and a finish view. Player callbacks such as
 * onStarted, onPlayed, onPaused, onCompleted, onBuffering and onError update playState and the
 * views. Taps, gestures, seek bar drags and clicks call the VideoPlayer, or pass a new
 * VideoPlayBean to switchVideoCallback through playAt. Timed work runs as numbered messages in
 * onControlEvent. The flags showing, locked, controlsSuspended and casting gate showControlView
 * and hideControlView, so callers change them in a set order around hide/show pairs. Subclasses
 * supply beans through createPlayBean and findPlayBean, and the episode list through
 * setSerialsData.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.BufferData;
import com.welnolio.nfvideo.UI.Views.Player.CastControlCallback;
import com.welnolio.nfvideo.UI.Views.Player.ControllerCallback;
import com.welnolio.nfvideo.UI.Views.Player.PlayIndexListener;
import com.welnolio.nfvideo.UI.Views.Player.ScreenSwitcher;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;
import com.welnolio.nfvideo.UI.Views.Player.Cast.CastCallback;
import com.welnolio.nfvideo.UI.Views.Player.Cast.CastPlayer;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsItem;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsSelector;
import com.welnolio.nfvideo.UI.Views.Widget.PlayToolBarRelativeLayout;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.config.ConfigManager;
import com.welnolio.nfvideo.log.Logger;
import com.welnolio.nfvideo.statistics.PlayStatistics;
import com.yunfan.base.utils.BatteryUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.utils.network.NetworkType;
import com.yunfan.base.utils.network.NetworkUtils;
import com.yunfan.base.widget.SimpleSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * SwitchScreenController for video player.
 *
 */
public abstract class SwitchScreenController extends BasePlayViewController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, GestureController.GestureListener  {
    /**
     * Visibility flags are bit masks. Bit 1 (SMALL_SCREEN) is tested when the small-screen layout
     * is applied and bit 16 (FULL_SCREEN) when the full-screen layout is applied, so 17 shows an
     * item in both and 0 hides it in both. For example, 17 & 16 == 16 and 17 & 1 == 1.
     */
    public static final int NEXT_HIDE = 0;
    public static final int NEXT_SMALL_SCREEN = 1;
    public static final int NEXT_FULL_SCREEN = 16;
    public static final int SELECT_HIDE = 0;
    public static final int SELECT_SMALL_SCREEN = 1;
    public static final int SELECT_FULL_SCREEN = 16;
    public static final int RESOLUTION_HIDE = 0;
    public static final int RESOLUTION_SMALL_SCREEN = 1;
    public static final int RESOLUTION_FULL_SCREEN = 16;
    public static final int TITLE_HIDE = 0;
    public static final int TITLE_SMALL_SCREEN = 1;
    public static final int TITLE_FULL_SCREEN = 16;

    private static final String TAG = "SwitchScreenController";

    /**
     * Player state written by the playback callbacks. pause, resume, togglePlayPause and
     * onNetworkChanged branch on it, and showControlView starts progress polling only in
     * STATE_PLAYING.
     */
    private static final int STATE_IDLE             = 0;
    private static final int STATE_PLAYING          = 1;
    private static final int STATE_PAUSED           = 2;
    private static final int STATE_COMPLETED        = 3;
    private static final int STATE_ERROR            = 4;

    /**
     * Loaded once in initViews and reused for every show and hide of the two panels.
     */
    private Animation topHideAnim;
    private Animation topShowAnim;
    private Animation bottomHideAnim;
    private Animation bottomShowAnim;

    private View      topPanel;
    private View      bottomPanel;
    private ImageView playButton;
    private ImageView nextButton;
    private TextView positionText;
    private TextView durationText;
    private ImageButton fullScreenButton;
    private SimpleSeekBar progressSeekBar;

    private View bufferArea;
    private TextView downloadSpeedText;

    private TextView netErrorText;
    private TextView retryText;

    private TextView resolutionText;
    private TextView selectText;
    private LinearLayout definitionArea;

    private LinearLayout net4gArea;

    private TextView blueLightText;
    private TextView superText;
    private TextView standardText;
    private TextView fluencyText;
    private SerialsSelector serialsSelector;

    private ProgressBar batteryBar;
    private TextView currentTimeText;
    private ImageView castButton;
    private ImageView lockButton;
    private LinearLayout lockTipArea;
    private TextView lockTipText;

    private GestureController gestureHelper;

    private ScreenSwitcher switcher;
    private ControllerCallback controllerCallback;
    private CastControlCallback playCallback;

    private boolean showing = false;//当前VIEW是否是显示状态
    private boolean fullScreenMode = false;//当前播放器是否是最大化显示（是否处于全屏显示）
    private int playState = STATE_IDLE;//当前播放器的状态
    private boolean seeking = false;//是否正在拖拽播放进度
    protected LinearLayout netErrorArea;//网络异常出现时显示提示的VIEW
    /**
     * Set while an error overlay, the mobile-data prompt, a cast session or the finish view owns
     * the screen. While it is true, the bottom panel is not toggled and isGestureEnabled returns
     * false.
     */
    private boolean controlsSuspended = false;
    private boolean casting = false;//投屏中为true，未投屏为false
    private List<SerialsItem> serialsList = new ArrayList<>();//选集列表数据
    /**
     * Taken from the last item in setSerialsData; onCompleted and updateNextButton compare the
     * current item against it. An empty list leaves the old value in place.
     */
    private int lastLocalIndex = 1;//视频在列表中的最后一个位置
    /**
     * When true, onNetworkChanged ignores every network change.
     */
    private boolean networkSuppressed = false;
    /**
     * Set when playback is held for a mobile network. Only while it is true do onNetworkChanged
     * and onResume restart playback on Wi-Fi. A manual play or the mobile-data play button clears
     * it, and while it is set a double tap does nothing.
     */
    private boolean resumeOnWifi = false;
    /**
     * Stays -1 until setPlayingIndex or playAt stores a value. playAt records it even when the
     * mobile-data prompt then blocks loading.
     */
    private int localIndex = -1;//当前播放视频在集合中的位置
    /**
     * Bit value of the current definition: 1 blue light, 2 super, 4 standard, 8 fluency, matching
     * the four option views.
     */
    private int definition = 8;
    /**
     * Passed to the full-screen toolbar each time onStarted runs.
     */
    protected boolean showingFullScreen = false;
    private boolean finishShown = false;//播放结束界面是否正在显示

    /**
     * All four groups start hidden until a subclass sets their flags.
     */
    private int nextButtonFlags = NEXT_HIDE;
    private int selectFlags = SELECT_HIDE;
    private int resolutionFlags = RESOLUTION_HIDE;
    private int titleFlags = TITLE_HIDE;

    protected TextView titleText;
    protected TextView titleIdxText;

    protected VideoPlayer videoPlayer;
    private PlayToolBarRelativeLayout fullScreenToolBar;
	/**
	 * Bit set of offered definitions, using the same bits as definition; written by
	 * setDefinitionAll.
	 */
	protected int definitionAll;
    private CastPlayer castPlayer;
    protected PlayIndexListener playerCallback;
    private FrameLayout finishView;
    /**
     * Fetched from the application's plugin registry when the controller is built. Definition
     * clicks save the user's choice in it.
     */
    protected ConfigManager configManager =
            (ConfigManager) FilmtalentApplication.queryPlugin("CFG_MGR");
    protected Context context;
    private int screenWidth;
    private View rootView;

    /**
     * Inflates the layout once with no parent and wires every view. The context must be an
     * Activity, because initViews casts it for the GestureController.
     */
    public SwitchScreenController(Context context) {
        super(context);
        this.context = context;
        this.screenWidth = DensityUtils.getScreenWidth(context);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.yf_sub_controlview_switch_screen, null);
        initViews(rootView);
    }

    /**
     * Returns the same view inflated in the constructor on every call.
     */
    @Override
    public View createView(ViewGroup parent) {
        return rootView;
    }

    private void initViews(View rootView) {
        Logger.debug(TAG, "setupViews>>>");

        topHideAnim = AnimationUtils.loadAnimation(context, R.anim.yf_tv_hide_top);
        topShowAnim = AnimationUtils.loadAnimation(context, R.anim.yf_tv_show_top);
        bottomHideAnim = AnimationUtils.loadAnimation(context, R.anim.yf_tv_hide_bottom);
        bottomShowAnim = AnimationUtils.loadAnimation(context, R.anim.yf_tv_show_bottom);

        topPanel = rootView.findViewById(R.id.yf_tv_topPanel);
        bottomPanel = rootView.findViewById(R.id.yf_tv_bottomPanel);
        playButton = rootView.findViewById(R.id.img_btn_play);
        nextButton = rootView.findViewById(R.id.img_btn_play_next);
        titleText = rootView.findViewById(R.id.yf_mp_txt_title);
        titleIdxText = rootView.findViewById(R.id.yf_mp_txt_title_idx);
        positionText = rootView.findViewById(R.id.yf_mp_txt_position);
        durationText = rootView.findViewById(R.id.yf_mp_txt_duration);
        fullScreenButton = rootView.findViewById(R.id.imgbtn_full_screen);

        bufferArea = rootView.findViewById(R.id.ll_buffer_indicator_area);
        downloadSpeedText = rootView.findViewById(R.id.tv_download_speed);

        progressSeekBar = rootView.findViewById(R.id.yf_tv_progress);
        netErrorArea = rootView.findViewById(R.id.ll_net_error);
        netErrorText = rootView.findViewById(R.id.tv_net_error);
        retryText = rootView.findViewById(R.id.tv_play_net_err_retry);

		resolutionText = rootView.findViewById(R.id.tv_video_resolution);
        selectText = rootView.findViewById(R.id.tv_video_select);
        definitionArea = rootView.findViewById(R.id.ll_definition_area);

        net4gArea = rootView.findViewById(R.id.ll_net_4g_paly);

        blueLightText = rootView.findViewById(R.id.tv_blue_light);
        superText = rootView.findViewById(R.id.tv_super);
        standardText = rootView.findViewById(R.id.tv_standard);
        fluencyText = rootView.findViewById(R.id.tv_fluency);
        serialsSelector  = rootView.findViewById(R.id.fl_select_area);
        // An episode tap loads that item through playLocalIndex, which returns false and does
        // nothing before setVideoPlayer has run.
        serialsSelector.setItemClickCallBackToUI(new SerialsSelector.ItemClickCallBack() {
            @Override
            public void onItemClick(SerialsItem serialsItem) {
                Logger.info(TAG, "local_idx : " + serialsItem.getLocalIndex());
                playLocalIndex(serialsItem.getLocalIndex());
            }
        });
        // Styles the episode selector as a translucent overlay for the full-screen layout.
        serialsSelector.setFullScreenMode(true);
        serialsSelector.setTabLayoutBackgroundColor(Color.TRANSPARENT);
        serialsSelector.setContentBackGroundColor(Color.parseColor("#B2000000"));
        serialsSelector.setTabTextSize(16.0f);
        serialsSelector.setTabPadding(24.0f);
        serialsSelector.setTabTextColorSelected(Color.parseColor("#62B77C"));
        serialsSelector.setTabTextColorNormal(Color.parseColor("#666666"));
        serialsSelector.setmContentBackGroundDefaultDrawable(context.getResources().getDrawable(R.drawable.border_select_item_default));
        serialsSelector.setmContentBackGroundSelectiveDrawable(context.getResources().getDrawable(R.drawable.border_select_item_playing));
        serialsSelector.setContentItemTextSize(16.0f);
        serialsSelector.setSeparatorColor(Color.parseColor("#80cccccc"));
        serialsSelector.setSeparatorHeight(1);
        serialsSelector.setmItemWidth(44);
        serialsSelector.setmItemHeight(44);
        serialsSelector.setmItemTxtNumDefaultColor(Color.parseColor("#FFFFFF"));

        castButton = rootView.findViewById(R.id.img_cast_screen);

        fullScreenToolBar = rootView.findViewById(R.id.fullscreen_top_bar);
        castPlayer = rootView.findViewById(R.id.cast_view);

        fullScreenToolBar.init(null, null, null, R.id.img_cast_screen);

        // Every clickable view routes to onClick, which dispatches on the view id.
        castButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        retryText.setOnClickListener(this);
        rootView.findViewById(R.id.yf_tv_btn_back).setOnClickListener(this);
        resolutionText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        blueLightText.setOnClickListener(this);
        superText.setOnClickListener(this);
        standardText.setOnClickListener(this);
        fluencyText.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_play_4g).setOnClickListener(this);
        lockTipArea = rootView.findViewById(R.id.ll_lock_screen_tip_area);
        lockTipText = rootView.findViewById(R.id.tv_lock_screen_tip);
        batteryBar = rootView.findViewById(R.id.pb_battery);
        currentTimeText = rootView.findViewById(R.id.tv_cur_time);
        lockButton = rootView.findViewById(R.id.img_lock_screen);
        lockButton.setOnClickListener(this);

        //手势相关初始化
        gestureHelper = new GestureController((Activity) context,
                rootView.findViewById(R.id.vw_screen_gesture));
        // The controller receives onSingleTap, onDoubleTap and onSeek from the helper, and reports
        // through isGestureEnabled whether gestures may act.
        gestureHelper.setListener(this);

        View brightnessIndicator = rootView.findViewById(R.id.yf_tv_brightness_indicator);
        ProgressBar brightnessProgress = (ProgressBar) rootView
                .findViewById(R.id.yf_tv_brightness_progressbar);
        View volumeIndicator = rootView.findViewById(R.id.yf_tv_volume_indicator);
        ProgressBar volumeProgress = (ProgressBar) rootView
                .findViewById(R.id.yf_tv_volume_progressbar);
        TextView progressTextView = (TextView) rootView
                .findViewById(R.id.yf_tv_position_indicator);
        View positionIndicator = rootView.findViewById(R.id.ll_position_area);
        View backwardIndicator = rootView.findViewById(R.id.img_backward);
        View forwardIndicator = rootView.findViewById(R.id.img_speed);
        // Brightness, volume and seek feedback views are handed to the gesture helper, which shows
        // them during a gesture.
        gestureHelper.setIndicatorViews(brightnessIndicator, brightnessProgress, volumeIndicator,
                volumeProgress, progressTextView, positionIndicator, backwardIndicator,
                forwardIndicator);

        // The cast view's buttons reuse the local controls' actions; exiting the cast resumes
        // local playback through onCastStopped.
        castPlayer.setCallBack(new CastCallback() {
            @Override
            public void onFullScreen() {
                requestFullScreen();
            }

            @Override
            public void onSelectEpisode() {
                showSerialsPanel();
            }

            @Override
            public void onResolutionClick() {
                showResolutionPanel();
            }

            @Override
            public void onExitCast() {
                onCastStopped();
            }

            @Override
            public void onClose() {
                onBackClick();
            }

            @Override
            public void onSelectDevice() {
                // The cast view passes 2 to onRequestCast, while the toolbar cast button passes 1
                // in requestCastScreen.
                if(controllerCallback != null){
                    controllerCallback.onRequestCast(2);
                }
            }

            @Override
            public void onPositionChanged(int duration){
                // Multiplies the reported value by 1000 before storing it, so 90 becomes 90000 in
                // bean.duration. onCastStopped later reads that field as the resume position.
                if(videoPlayer != null){
                    VideoPlayBean bean = videoPlayer.getPlayBean();
                    if(bean != null){
                        bean.duration = duration * 1000;
                    }
                }
            }

            @Override
            public void onPlayNext() {
                playNext();
            }
        });

        // Container for views added through addFinishView; showFinishView toggles it.
        finishView = rootView.findViewById(R.id.fl_play_finish_view);
    }

    /**
     * Reports whether the controls are currently on screen.
     */
    @Override
    public boolean isReady() {
        return showing;
    }

    /**
     * Does nothing while locked is set or the controls are already shown. The top panel appears
     * only in full screen and not while casting; the bottom panel appears only when controls are
     * not suspended. The hide timer is always started, but progress polling starts only while
     * playing.
     */
    @Override
    public void showControlView(boolean anim) {
        Logger.info(TAG, "showControlView anim: " + anim + " mShowing："
                + showing);
        if (!locked && !showing) {
            showing = true;
            definitionArea.setVisibility(View.GONE);
            this.serialsSelector.setVisibility(View.GONE);
            // casting is also set while the finish view is shown, so the top panel stays hidden
            // then as well.
            if (fullScreenMode && !casting) {
                if(anim) {
                    topPanel.startAnimation(topShowAnim);
                }
                topPanel.setVisibility(View.VISIBLE);
                // Battery level and clock are read only when the full-screen top panel appears;
                // they are not refreshed while it stays visible.
                BatteryUtils.getBatteryInfo(FilmtalentApplication.getAppContext(), new BatteryUtils.BatteryListener() {
                    @Override
                    public void onBatteryInfo(int level, int plugged) {
                        batteryBar.setProgress(level);
                    }
                });
                currentTimeText.setText(StringUtils.formatClockTime(System.currentTimeMillis()));
            }
            if (!controlsSuspended) {
                if(anim) {
                    bottomPanel.startAnimation(bottomShowAnim);
                }
                bottomPanel.setVisibility(View.VISIBLE);
            }
            if (fullScreenMode) {
                lockButton.setVisibility(View.VISIBLE);
            }
            // Each show schedules message 2 to hide again after HIDE_DELAY. onStartTrackingTouch
            // removes it so the controls stay up during a drag.
            postMessageDelayed(2, HIDE_DELAY);
            if (playState == STATE_PLAYING) {
                postMessagePeriodic(1, UPDATE_INTERVAL);
            }
        }
    }

    /**
     * Hides the controls; it also does nothing while locked is set. In full screen it also hides
     * the system UI.
     */
    @Override
    public void hideControlView(boolean anim) {
        Logger.info(TAG, "hideControlView anim: " + anim + " mShowing："
                + showing);

        if (!locked && showing) {
            // In full screen, hiding the controls also hides the system bars.
            if (fullScreenMode)
                DensityUtils.hideSystemUi(rootView);

            if (fullScreenMode && !casting) {
                if(anim) {
                    topPanel.startAnimation(topHideAnim);
                }
                topPanel.setVisibility(View.GONE);
            }

            if(!controlsSuspended) {
                if(anim) {
                    bottomPanel.startAnimation(bottomHideAnim);
                }
                bottomPanel.setVisibility(View.GONE);
            }

            if (fullScreenMode) {
                lockButton.setVisibility(View.GONE);
            }
            // Stops position polling while hidden; the secondary progress refresh (message 3)
            // keeps running.
            removeMessage(1);
            showing = false;
        }
    }

    /**
     * Shows the lock button if it is hidden and schedules message 4 to hide it after SHOW_DELAY. A
     * call while the button is already visible does not restart that timer.
     */
    private void showLockButton() {
        if (lockButton.getVisibility() != View.VISIBLE) {
            lockButton.setVisibility(View.VISIBLE);
            postMessageDelayed(4, SHOW_DELAY);
        }
    }

    private void hideLockButton() {
        if (lockButton.getVisibility() != View.GONE) {
            lockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Once locked, the tip text invites unlocking, and the reverse after unlocking.
     */
    private void updateLockTip() {
        if (locked) {
            lockTipText.setText(context.getString(R.string.yf_video_control_tip_lock_screen));
        } else {
            lockTipText.setText(context.getString(R.string.yf_video_control_tip_unlock_screen));
        }
        // Removing any pending message 5 before posting restarts the timer, so repeated toggles
        // keep the tip up for a full SHOW_DELAY.
        lockTipArea.setVisibility(View.VISIBLE);
        removeMessage(5);
        postMessageDelayed(5, SHOW_DELAY);
    }

    private void hideLockTip() {
        lockTipArea.setVisibility(View.GONE);
    }

    /**
     * Starts the gesture helper, the cast view and the toolbar along with the base controller, and
     * tells controllerCallback.
     */
    @Override
    public void start() {
        super.start();
        gestureHelper.start();
        castPlayer.start();
        if (controllerCallback != null) {
            controllerCallback.onStart();
        }
        if(fullScreenToolBar != null)
            fullScreenToolBar.start();
    }

    /**
     * The cast view stops listening for cast events along with the controller.
     */
    @Override
    public void release() {
        super.release();
        castPlayer.unregisterListeners();
    }

    @Override
    public void setSwitcher(ScreenSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Brings the buffer indicator and progress bar up to date once the controller is ready;
     * updateProgress needs videoPlayer to be set.
     */
    @Override
    public void onReady() {
        super.onReady();
        updateBufferView(videoPlayer != null ? videoPlayer.getBufferData() : null);
        updateProgress();
    }

    /**
     * Non-null buffer data shows the buffering area and the speed, even a zero speed; null hides
     * the area.
     */
    private void updateBufferView(BufferData bufferData){
        Logger.info(TAG, "updateBufferView bufferData: " + bufferData);
        if(bufferData != null) {
            bufferArea.setVisibility(View.VISIBLE);
            if(videoPlayer != null){
                downloadSpeedText.setVisibility(View.VISIBLE);
                downloadSpeedText.setText(StringUtils.formatSpeed(getSpeed()));
            }
        } else {
            bufferArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBuffering(VideoPlayBean playBean, int source) {
        bufferArea.setVisibility(View.VISIBLE);
        if(videoPlayer != null){
            // A zero or negative speed leaves the label INVISIBLE, which keeps its layout space
            // but shows no text.
            if(getSpeed() <= 0){
                downloadSpeedText.setVisibility(View.INVISIBLE);
            } else {
                downloadSpeedText.setVisibility(View.VISIBLE);
                downloadSpeedText.setText(StringUtils.formatSpeed(getSpeed()));
            }
        }
        //Statistics
        if (playBean != null) {
            // Only a buffer that opens the stream (BUFFER_OPEN) also records the play-start
            // statistic, and it does so before the buffer-start one.
            if (source == VideoPlayer.BUFFER_OPEN) {
                statisticsManager.onPlayStart(null, playBean.staticsKey,
                        PlayStatistics.buildUrlInfo(playBean.vid, playBean.path, playBean.definition,
                                playBean.taskId));
            }
            statisticsManager.onBufferStart(null, playBean.staticsKey,
                    PlayStatistics.buildBufferStartInfo(videoPlayer, source));
        }
    }

    @Override
    public void onBufferUpdate(VideoPlayBean playBean, BufferData bufferData) {
        updateBufferView(bufferData);
    }

    /**
     * Hides the buffering area and records the buffer-end statistic for the bean's statistics key.
     */
    @Override
    public void onBufferEnd(VideoPlayBean playBean, int source){
        bufferArea.setVisibility(View.GONE);
        statisticsManager.onBufferEnd(null, playBean.staticsKey,
                PlayStatistics.buildBufferEndInfo(videoPlayer, source));
    }

    /**
     * Errors freeze the controller. The controls are hidden, gestures stop (isGestureEnabled
     * checks controlsSuspended) and the overlay is shown. hideControlView runs before controlsSuspended
     * is set, because it hides the bottom panel only while controls are not suspended.
     */
    @Override
    public void onError(VideoPlayBean playBean, int what, int extra) {
        bufferArea.setVisibility(View.GONE);
        removeMessage(1);
        removeMessage(3);
        playState = STATE_ERROR;
        setPlayButtonState(true);
        hideControlView(false);
        gestureHelper.reset();
        controlsSuspended = true;

        // A message is chosen only when the overlay is newly shown, so a later error keeps the
        // first text. Codes 3 and 1 show the network-error text when offline. Online, code 3 shows
        // a time-out text and code 1 a player-error text. Code 4 formats extra into its text, and
        // any other code gets a generic text.
        if(netErrorArea.getVisibility() != View.VISIBLE) {
            netErrorArea.setVisibility(View.VISIBLE);
            if (what == 3) {
                if(!NetworkUtils.isNetworkConnected(context)) {
                    netErrorText.setText(context.getString(R.string.yf_common_player_net_error));
                } else {
                    netErrorText.setText(context.getString(R.string.yf_common_err_time_out));
                }
            } else if (what == 1) {
                if(!NetworkUtils.isNetworkConnected(context)) {
                    netErrorText.setText(context.getString(R.string.yf_common_player_net_error));
                } else {
                    netErrorText.setText(context.getString(R.string.yf_common_player_error));
                }
            } else if (what == 4) {
                netErrorText.setText(String.format(context.getString(R.string.yf_common_player_error_net_lib), extra));
            } else {
                netErrorText.setText(context.getString(R.string.yf_common_err_other));
            }
        }
    }

    /**
     * Runs once the stream opens. It records statistics, resets the toolbar to offer casting,
     * tells playCallback that casting has stopped, and sizes the seek bar and gesture range to the
     * duration.
     */
    @Override
    public void onStarted(VideoPlayBean playBean) {
        Logger.info(TAG, "onStarted playbean: "
                + playBean);
        //Statistics

        statisticsManager.onPlayOk(null, playBean.staticsKey, PlayStatistics.buildStartInfo(videoPlayer.getDuration()));
        fullScreenToolBar.setShowFullScreen(showingFullScreen);
        fullScreenToolBar.showCastPanel(true);
        if (playCallback != null) {
            playCallback.onCastStopped();
        }

        int duration = videoPlayer.getDuration();
        Logger.info(TAG, "onStarted duration: " + duration);
        progressSeekBar.setMax(duration);
        gestureHelper.setDuration(duration);
        // Values above 3600000 use the long formatter; exactly 3600000 still uses the short one.
        if (duration > 3600000) {
            durationText.setText(StringUtils.formatLongDuration(duration));
        } else {
            durationText.setText(StringUtils.formatDuration(duration));
        }
    }

    @Override
    public void onPlayed(VideoPlayBean playBean) {
        Logger.info(TAG, "onPlayed playbean: "
                + playBean);
        // Starts both periodic refreshes: message 1 for position and message 3 for the buffered
        // amount.
        postMessagePeriodic(1, UPDATE_INTERVAL);
        postMessagePeriodic(3, UPDATE_INTERVAL);
        playState = STATE_PLAYING;
        setPlayButtonState(false);
        // Playback that starts while the mobile-data prompt is up is paused at once, so it does
        // not run behind the prompt.
        if (net4gArea.getVisibility() == View.VISIBLE) {
            if(videoPlayer != null)
                videoPlayer.pause();
        }
        //Statistics

        statisticsManager.onPlayResume(null, playBean.staticsKey);
    }

    @Override
    public void onPaused(VideoPlayBean playBean) {
        Logger.info(TAG, "onPaused playbean: "
                + playBean);
        // Only position polling stops; the secondary progress refresh keeps running while paused.
        removeMessage(1);
        playState = STATE_PAUSED;
        setPlayButtonState(true);

        //Statistics

        statisticsManager.onPlayPause(null, playBean.staticsKey);
    }

    @Override
    public void onStopped(VideoPlayBean playBean) {
        Logger.info(TAG, "onStoped playbean: "
                + playBean);
        // Stops position polling and records the end statistic; playState is left unchanged.
        removeMessage(1);
        //Statistics

        statisticsManager.onPlayEnd(null, playBean.staticsKey,
                PlayStatistics.buildStopInfo(videoPlayer));
    }

    @Override
    public void onCompleted(VideoPlayBean playBean) {
        Logger.info(TAG, "onCompleted playbean: "
                + playBean);
        removeMessage(1);
        removeMessage(3);
        // A final refresh after both timers stop makes the bar show the end position and full
        // buffer.
        updateProgress();
        updateSecondaryProgress(true);
        playState = STATE_COMPLETED;
        setPlayButtonState(true);

        // Auto-advance needs the next button enabled in either layout (any flag bit) and a current
        // local index below lastLocalIndex. For example, with lastLocalIndex 10, finishing item 9
        // plays the next item, while finishing 10 calls onPlayFinished.
        if(nextButtonFlags != NEXT_HIDE) {
            if(playBean.local_index < lastLocalIndex) {
                playNextEpisode();
            } else {
                onPlayFinished();
            }
        } else {
            onPlayFinished();
        }
    }

    /**
     * Empty hook for subclasses, called when playback ends with no next item played; overrides
     * must call super.
     */
    @CallSuper
    protected void onPlayFinished(){

    }

    /**
     * Skipped while the user drags the seek bar, so polling does not move the thumb under their
     * finger. The duration is read on every call, and the bar range and label are reset only when
     * it differs from the bar's max.
     */
    private void updateProgress() {
        if (!seeking) {
            int duration = 0;
            int progress = videoPlayer.getPosition();
            duration = videoPlayer.getDuration();

            if (progressSeekBar.getMax() != duration) {
                progressSeekBar.setMax(duration);
                gestureHelper.setDuration(duration);
                if (duration > 3600000) {
                    durationText.setText(StringUtils.formatLongDuration(duration));
                } else {
                    durationText.setText(StringUtils.formatDuration(duration));
                }
            }
            // updateProgressView and the next lines both write the position into the bean's
            // duration field. Definition switches and onCastStopped read it back as the resume
            // point.
            updateProgressView(progress);
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                videoPlayBean.duration = progress;
            }

            if (progress > 3600000) {
                positionText.setText(StringUtils.formatLongDuration(progress));
            } else {
                positionText.setText(StringUtils.formatDuration(progress));
            }
        }
    }

    /**
     * Shows the buffered amount clamped to the duration. With duration 600000 and a value of
     * 650000 from getProcess, the bar gets 600000.
     */
    private void updateSecondaryProgress(final boolean force) {
        int duration = videoPlayer.getDuration();
        int progress = getProcess();
        if (progress >= duration) {
            progressSeekBar.setSecondaryProgress(duration);
        } else {
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    // Message codes: 1 progress, 2 hide controls, 3 secondary progress, 4 hide lock button, 5 hide lock tip
    @Override
    public void onControlEvent(int event) {
        switch (event) {
            case 1:
                updateProgress();
                break;
            case 2:
                hideControlView(true);
                break;
            case 3:
                updateSecondaryProgress(false);
                break;
            case 4:
                hideLockButton();
                break;
            case 5:
                hideLockTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_play:
                togglePlayPause();
                break;
            case R.id.img_btn_play_next:
                playNext();
                break;
            case R.id.imgbtn_full_screen:
                requestFullScreen();
                break;
            case R.id.tv_video_resolution:
                showResolutionPanel();
                break;
            case R.id.tv_video_select:
                showSerialsPanel();
                break;
            case R.id.tv_play_4g:
                if (videoPlayer != null) {
                    // The prompt is hidden before playAt, because playAt loads nothing while
                    // net4gArea is visible. Playback restarts at the current position.
                    net4gArea.setVisibility(View.GONE);
                    playAt(localIndex, videoPlayer.getPosition());
                    resumeOnWifi = false;
                    // Cleared before hideControlView and showControlView so both act on the bottom
                    // panel again.
                    controlsSuspended = false;
                    hideControlView(false);
                    showControlView(false);
                }
                break;
            case R.id.tv_play_net_err_retry:
                // Offline retries only show a toast and leave the error overlay up.
                if(!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showShortToastRes(
                            context, R.string.yf_common_err_net_unknow_host);
                } else {

                    // Re-sends the current bean; the overlay closes and the controls return only
                    // when a bean exists.
                    VideoPlayBean bean = videoPlayer.getPlayBean();
                    if(bean != null) {
                        switchVideoCallback.onVideoSwitched(bean);
                        netErrorArea.setVisibility(View.GONE);
                        controlsSuspended = false;
                        hideControlView(false);
                        showControlView(false);
                    }
                }
                break;
            case R.id.tv_standard:
                // Clicking the definition already selected does nothing. Otherwise playback stops
                // and a bean for the same local index is built at the position last stored in the
                // bean's duration field.
                if(!standardText.isSelected()) {
                    videoPlayer.stop();
                    VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
                    if(videoPlayBean != null) {

                        VideoPlayBean bean = createPlayBean(videoPlayBean.local_index, 4, videoPlayBean.duration);
                        // Only a non-null bean updates the label, the selection, the stored
                        // definition and the saved user choice. The cast view gets the new
                        // resolution only while it is visible.
                        if (bean != null) {
                            resolutionText.setText(context.getResources().getString(R.string.yf_common_definition_standard));
                            definition = 4;
                            selectDefinitionView(standardText);
                            switchVideoCallback.onVideoSwitched(bean);
                            configManager.setInt("user_cache_definition_set", 4);
                            if(canSwitchVideo()) {
                                castPlayer.setResolution(4);
                            }
                        }
                    }
                }
                break;
            case R.id.yf_tv_btn_back:
                onBackClick();
                break;
            case R.id.tv_super:
                // Same flow as the standard option, using bit 2.
                if(!superText.isSelected()) {
                    videoPlayer.stop();
                    VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
                    if(videoPlayBean != null) {

                        VideoPlayBean bean = createPlayBean(videoPlayBean.local_index, 2, videoPlayBean.duration);
                        if (bean != null) {
                            resolutionText.setText(context.getResources().getString(R.string.yf_common_definition_super));
                            definition = 2;
                            selectDefinitionView(superText);
                            switchVideoCallback.onVideoSwitched(bean);
                            configManager.setInt("user_cache_definition_set", 2);
                            if(canSwitchVideo()) {
                                castPlayer.setResolution(2);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_blue_light:
                // Same flow as the standard option, using bit 1.
                if(!blueLightText.isSelected()) {
                    videoPlayer.stop();
                    VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
                    if(videoPlayBean != null) {


                        VideoPlayBean bean = createPlayBean(videoPlayBean.local_index, 1, videoPlayBean.duration);
                        if (bean != null) {
                            resolutionText.setText(context.getResources().getString(R.string.yf_common_definition_blue_light));
                            definition = 1;
                            selectDefinitionView(blueLightText);
                            switchVideoCallback.onVideoSwitched(bean);
                            configManager.setInt("user_cache_definition_set", 1);
                            if(canSwitchVideo()) {
                                castPlayer.setResolution(1);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_fluency:
                // Same flow as the standard option, using bit 8.
                if(!fluencyText.isSelected()) {
                    videoPlayer.stop();
                    VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
                    if(videoPlayBean != null) {


                        VideoPlayBean bean = createPlayBean(videoPlayBean.local_index, 8, videoPlayBean.duration);
                        if (bean != null) {
                            resolutionText.setText(context.getResources().getString(R.string.yf_common_definition_fluency));
                            definition = 8;
                            selectDefinitionView(fluencyText);
                            switchVideoCallback.onVideoSwitched(bean);
                            configManager.setInt("user_cache_definition_set", 8);
                            if(canSwitchVideo()) {
                                castPlayer.setResolution(8);
                            }
                        }
                    }
                }
                break;
            case R.id.img_lock_screen:
                toggleLockScreen();
                break;
            case R.id.img_cast_screen:
                requestCastScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the switcher for the full-screen layout; without a switcher nothing happens.
     */
    protected void requestFullScreen() {
        if (switcher != null) {
            switcher.toFullScreen();
        }
    }

    /**
     * Asks the switcher for the small-screen layout; without a switcher nothing happens.
     */
    protected void exitFullScreen() {
        if (switcher != null) {
            switcher.toSmallScreen();
        }
    }

    /**
     * showDefinitionOptions makes the option area visible only when a bean exists. The controls
     * hide so the panel stands alone.
     */
    private void showResolutionPanel() {
        this.definitionArea.setVisibility(View.GONE);
        this.serialsSelector.setVisibility(View.GONE);
        showDefinitionOptions();
        hideControlView(true);
    }

    /**
     * Closes the definition area, opens the episode selector and hides the controls.
     */
    private void showSerialsPanel(){
        this.definitionArea.setVisibility(View.GONE);
        this.serialsSelector.setVisibility(View.VISIBLE);
        hideControlView(true);
    }

    /**
     * Returns to the small-screen layout before notifying controllerCallback of the back action.
     */
    protected void onBackClick() {
        if (switcher != null) {
            switcher.toSmallScreen();
        }
        if (controllerCallback != null) {
            controllerCallback.onBack();
        }
    }

    /**
     * Restarts playback only if it was paused and neither the mobile-data prompt nor the error
     * overlay is up, so this call never bypasses them.
     */
    public void resume() {
        if (net4gArea.getVisibility() != View.VISIBLE
                && netErrorArea.getVisibility() != View.VISIBLE) {
            if (playState == STATE_PAUSED) {
                if(videoPlayer != null) {
                    videoPlayer.play();
                }
            }
        }
    }

    /**
     * Pauses only when playing and no prompt or error overlay is up.
     */
    public void pause() {
        if (net4gArea.getVisibility() != View.VISIBLE
                && netErrorArea.getVisibility() != View.VISIBLE) {
            if (playState == STATE_PLAYING) {
                if(videoPlayer != null) {
                    videoPlayer.pause();
                }
            }
        }
    }

    /**
     * Any state other than playing, including completed and error, calls play, which also clears a
     * pending Wi-Fi resume. Requires videoPlayer to be set.
     */
    private void togglePlayPause() {
        if (playState == STATE_PLAYING) {
            videoPlayer.pause();
        } else {
            videoPlayer.play();
            resumeOnWifi = false;
        }
    }

    private void playNext() {
        playNextEpisode();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // seeking stops updateProgress from overwriting the thumb, and removing message 2 keeps
        // the controls up during the drag.
        seeking = true;
        removeMessage(2);
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.dot_smallscreen_big));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking happens only on release (onProgressChanged is empty), so one drag gives one
        // seekTo, and the hide timer restarts.
        seeking = false;
        postMessageDelayed(2, HIDE_DELAY);
        final int progress = seekBar.getProgress();
        if(videoPlayer != null) {
            videoPlayer.seekTo(progress);
        }
        if (progress > 3600000) {
            positionText.setText(StringUtils.formatLongDuration(progress));
        } else {
            positionText.setText(StringUtils.formatDuration(progress));
        }
        seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.dot_smallscreen_small));
    }

    /**
     * While locked is set, a tap only toggles the lock button. Otherwise it toggles the
     * controls. All taps are ignored while the finish view is showing.
     */
    @Override
    public void onSingleTap() {
        Logger.info(TAG, "onSingleTap mShowing： "
                + showing);
        if(!finishShown) {
            if (locked) {
                if (lockButton.getVisibility() == View.VISIBLE) {
                    hideLockButton();
                } else {
                    showLockButton();
                }
            } else if (showing) {
                hideControlView(true);
            } else {
                showControlView(true);
            }
        }
    }

    @Override
    public void onDoubleTap() {
        // Ignored while waiting for Wi-Fi, while locked is set, or while the finish view is up.
        if (!resumeOnWifi && !locked && !finishShown) {
            togglePlayPause();
        }
    }

    @Override
    public void onSeek(int newPosition) {
        // Gesture seeks update the bar at once instead of waiting for the next poll.
        videoPlayer.seekTo(newPosition);
        updateProgressView(newPosition);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before a player is set.
        return videoPlayer != null ? videoPlayer.getPosition() : 0;
    }

    /**
     * Moves the bar and stores the position in the bean's duration field for later resumes.
     */
    private void updateProgressView(int newPosition) {
        progressSeekBar.setProgress(newPosition);
        VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
        if(videoPlayBean != null){
            videoPlayBean.duration = newPosition;
        }
    }

    @Override
    public boolean isGestureEnabled() {
        return !locked && !controlsSuspended;
    }

    /**
     * Picks the lowest set bit when several are set, so 6 (2|4) selects super, not standard. A
     * value with none of the four bits only logs a warning. The null view is then ignored by
     * selectDefinitionView, so the old selection stays, but the field still takes the new value.
     */
    public void setDefinition(int definition) {
        View view = null;
        this.definition = definition;
        if((definition & 1) == 1){
            view = blueLightText ;
            resolutionText.setText(R.string.yf_common_definition_blue_light);
        } else if((definition & 2) == 2){
            view = superText;
            resolutionText.setText(R.string.yf_common_definition_super);
        } else if((definition & 4) == 4){
            view = standardText;
            resolutionText.setText(R.string.yf_common_definition_standard);
        } else if((definition & 8) == 8){
            view = fluencyText;
            resolutionText.setText(R.string.yf_common_definition_fluency);
        } else {
            Logger.warn(TAG,"setDefaultPlay null definition.");
        }
        selectDefinitionView(view);
    }

    /**
     * Leaves exactly one option selected and closes the option area; a null view changes nothing.
     */
    private void selectDefinitionView(View view){
        if(view != null){
            blueLightText.setSelected(false);
            superText.setSelected(false);
            standardText.setSelected(false);
            fluencyText.setSelected(false);
            view.setSelected(true);
            definitionArea.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the full-screen layout. It sets fullScreenMode, hides both panels directly, and
     * shows the resolution, episode and next items only where their flags have bit 16. showing is
     * cleared because the panels are already hidden, so the next tap shows them in the new layout;
     * overrides must call super.
     */
    @Override
    @CallSuper
    public void onStop() {
        fullScreenMode = true;
        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        if ((resolutionFlags & RESOLUTION_FULL_SCREEN) == RESOLUTION_FULL_SCREEN) {
            resolutionText.setVisibility(View.VISIBLE);
        } else {
            resolutionText.setVisibility(View.GONE);
        }
        if((selectFlags & SELECT_FULL_SCREEN) == SELECT_FULL_SCREEN) {
            selectText.setVisibility(View.VISIBLE);
        } else {
            selectText.setVisibility(View.GONE);
        }
        fullScreenToolBar.setBarVisible(true);
        definitionArea.setVisibility(View.GONE);
        this.serialsSelector.setVisibility(View.GONE);
        if((nextButtonFlags & NEXT_FULL_SCREEN) == NEXT_FULL_SCREEN) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        // Tells the cast view about the new layout and cancels any pending hide, since the panels
        // were hidden directly.
        castPlayer.enterFullScreen();
        removeMessage(2);
        showing = false;
        gestureHelper.reset();
        if (controllerCallback != null) {
            controllerCallback.onEnterFullScreen();
        }
    }

    /**
     * Applies the small-screen layout, mirroring onStop: items show only where their flags have
     * bit 1, and the full-screen button appears.
     */
    @Override
    @CallSuper
    public void onDestroy() {
        fullScreenMode = false;
        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.VISIBLE);
        definitionArea.setVisibility(View.GONE);
        this.serialsSelector.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        if ((resolutionFlags & RESOLUTION_SMALL_SCREEN) == RESOLUTION_SMALL_SCREEN) {
            resolutionText.setVisibility(View.VISIBLE);
        } else {
            resolutionText.setVisibility(View.GONE);
        }

        if((selectFlags & SELECT_SMALL_SCREEN) == SELECT_SMALL_SCREEN) {
            selectText.setVisibility(View.VISIBLE);
        } else {
            selectText.setVisibility(View.GONE);
        }


        if((nextButtonFlags & NEXT_SMALL_SCREEN) == NEXT_SMALL_SCREEN) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }

        fullScreenToolBar.setBarVisible(true);
        castPlayer.exitFullScreen();
        removeMessage(2);
        showing = false;
        gestureHelper.reset();
        if (controllerCallback != null) {
            controllerCallback.onExitFullScreen();
        }
    }

    /**
     * true shows the play icon (stopped, paused, completed or error) and false shows pause. The
     * icon set follows fullScreenMode at the time of the call.
     */
    private void setPlayButtonState(boolean play) {
        if (play) {
            if (fullScreenMode) {
                playButton.setImageResource(R.drawable.yf_btn_full_screen_play);
            } else {
                playButton.setImageResource(R.drawable.yf_btn_small_screen_play);
            }
        } else {
            if (fullScreenMode) {
                playButton.setImageResource(R.drawable.yf_btn_full_screen_pause);
            } else {
                playButton.setImageResource(R.drawable.yf_btn_small_screen_pause);
            }
        }
    }

    public void onNetworkChanged(NetworkType currNetwork) {
        Logger.info(TAG, "onNetworkChange:" + currNetwork);
        if (!networkSuppressed) {
            // On 2G, 3G or 4G while playing, paused or idle, playback is held: it pauses if
            // playing and the prompt appears. The controls hide before controlsSuspended is set,
            // so the bottom panel is really hidden.
            if ((currNetwork.equals(NetworkType.NETWORK_4G)
                    || currNetwork.equals(NetworkType.NETWORK_3G) || currNetwork
                    .equals(NetworkType.NETWORK_2G)) && videoPlayer != null
                    && (playState == STATE_PLAYING || playState == STATE_PAUSED ||
                    playState == STATE_IDLE)) {
                if (playState == STATE_PLAYING) {
                    videoPlayer.pause();
                }
                net4gArea.setVisibility(View.VISIBLE);
                hideControlView(false);
                controlsSuspended = true;
                resumeOnWifi = true;
            } else if (resumeOnWifi && currNetwork.equals(NetworkType.NETWORK_WIFI) && videoPlayer != null && !videoPlayer.isPlaying()) {
                VideoPlayBean playBean = videoPlayer.getPlayBean();
                net4gArea.setVisibility(View.GONE);
                if(playBean != null && localIndex == playBean.local_index) {
                    videoPlayer.play();
                    resumeOnWifi = false;
                } else {
                    playAt(this.localIndex, 0);
                    resumeOnWifi = false;
                }
                // Suspension is cleared before the hide/show pair. hideControlView resets showing,
                // so showControlView passes its guard and rebuilds the panels.
                controlsSuspended = false;
                hideControlView(false);
                showControlView(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Repeats the Wi-Fi branch of onNetworkChanged using the current network type, so a
        // pending hold is released on resume if Wi-Fi is already on.
        super.onResume();
        NetworkType currNetwork = NetworkUtils.getNetworkType(context);
        if (currNetwork == NetworkType.NETWORK_WIFI && resumeOnWifi && videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            net4gArea.setVisibility(View.GONE);
            if(videoPlayBean != null && localIndex == videoPlayBean.local_index) {
                videoPlayer.play();
                resumeOnWifi = false;
            } else {
                playAt(this.localIndex, 0);
                resumeOnWifi = false;
            }
            controlsSuspended = false;
            hideControlView(false);
            showControlView(false);
        }
    }

    /**
     * Lets the host switch the mobile-data handling in onNetworkChanged off or on.
     */
    public void setNetworkSuppressed(boolean suppress) {
        networkSuppressed = suppress;
    }

    /**
     * Resets all four options to hidden, disabled and unselected, then enables those whose bit is
     * in the bean's definition_all and selects the one equal to definition. With definition_all 10
     * (2|8) and definition 8, super and fluency show and fluency is selected. Without a bean the
     * area stays hidden.
     */
    private void showDefinitionOptions(){
        blueLightText.setVisibility(View.GONE);
        superText.setVisibility(View.GONE);
        standardText.setVisibility(View.GONE);
        fluencyText.setVisibility(View.GONE);

        blueLightText.setEnabled(false);
        superText.setEnabled(false);
        standardText.setEnabled(false);
        fluencyText.setEnabled(false);

        blueLightText.setSelected(false);
        superText.setSelected(false);
        standardText.setSelected(false);
        fluencyText.setSelected(false);

        VideoPlayBean bean = videoPlayer.getPlayBean();
        if(bean != null) {
            if((bean.definition_all & 1) == 1){
                blueLightText.setVisibility(View.VISIBLE);
                blueLightText.setEnabled(true);
                if(definition == 1){
                    blueLightText.setSelected(true);
                }
            }
            if((bean.definition_all & 2) == 2){
                superText.setVisibility(View.VISIBLE);
                superText.setEnabled(true);
                if(definition == 2){
                    superText.setSelected(true);
                }
            }
            if((bean.definition_all & 4) == 4) {
                standardText.setVisibility(View.VISIBLE);
                standardText.setEnabled(true);
                if (definition == 4) {
                    standardText.setSelected(true);
                }
            }
            if((bean.definition_all & 8) == 8) {
                fluencyText.setVisibility(View.VISIBLE);
                fluencyText.setEnabled(true);
                if (definition == 8) {
                    fluencyText.setSelected(true);
                }
            }

            definitionArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the items into the controller's own list. playNextEpisode binary-searches that list,
     * so the items must arrive sorted in SerialsItem's comparison order. The selector's playing
     * mark resets to position 0.
     */
    protected void setSerialsData(List<SerialsItem> serialsItems){
        this.serialsList.clear();
        this.serialsList.addAll(serialsItems);
        if(serialsList.size() > 0){
            lastLocalIndex = serialsList.get(serialsList.size() - 1).getLocalIndex();
        }
        this.serialsSelector.setData(this.serialsList);
        this.serialsSelector.setPlayingItemByIdx(0);
        this.serialsSelector.setPlayingItemByIdxOncreate(0);
    }

    /**
     * Takes NEXT_* bits; they apply at the next layout switch or cast start.
     */
    protected void setNextButtonFlags(int flags){
        nextButtonFlags = flags;
    }

    /**
     * Takes SELECT_* bits; they apply at the next layout switch or cast start.
     */
    protected void setSelectFlags(int flags){
        selectFlags = flags;
    }

    protected void setTitleFlags(int flags){
        this.titleFlags = flags;
    }

    /**
     * Also decides whether onVideoSelected appends the episode label to the cast title.
     */
    protected void setTitleIdxVisible(final boolean visible){
        if(visible){
            titleIdxText.setVisibility(View.VISIBLE);
        } else {
            titleIdxText.setVisibility(View.GONE);
        }
    }

    /**
     * Any offered definition sets resolutionFlags to RESOLUTION_FULL_SCREEN only, so the label
     * shows in full screen and stays hidden in small screen; none hides it in both. For example,
     * 12 (4|8) counts 2 and gives the full-screen flag, which is then applied to the current
     * layout.
     */
    protected void setDefinitionAll(int definition){
        this.definitionAll = definition;

        int count = 0;
        if((definitionAll & 1) == 1){
            count += 1;
        }
        if((definitionAll & 2) == 2){
            count += 1;
        }
        if((definitionAll & 4) == 4) {
            count += 1;
        }
        if((definitionAll & 8) == 8) {
            count += 1;
        }
        if(count >= 1) {
            this.resolutionFlags = RESOLUTION_FULL_SCREEN;
        } else {
            this.resolutionFlags = RESOLUTION_HIDE;
        }

        if(fullScreenMode){
            if ((resolutionFlags & RESOLUTION_FULL_SCREEN) == RESOLUTION_FULL_SCREEN) {
                resolutionText.setVisibility(View.VISIBLE);
            } else {
                resolutionText.setVisibility(View.GONE);
            }
        } else {
            if ((resolutionFlags & RESOLUTION_SMALL_SCREEN) == RESOLUTION_SMALL_SCREEN) {
                resolutionText.setVisibility(View.VISIBLE);
            } else {
                resolutionText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the item and stores the index without loading anything.
     */
    protected void setPlayingIndex(int localIndex){
        this.serialsSelector.setPlayingItemByIdx(localIndex);
        this.localIndex = localIndex;
    }

    public void setPlayerCallback(PlayIndexListener callback){
        this.playerCallback = callback;
    }

    /**
     * With lastLocalIndex 10, curIdx 10 disables the button and shows the no-next icon, while
     * curIdx 9 enables it.
     */
    private void updateNextButton(final int curIdx){
        if(curIdx >= lastLocalIndex){
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.player_tv_no_next);
        } else {
            nextButton.setEnabled(true);
            nextButton.setImageResource(R.drawable.player_tv_next);
        }
    }

    /**
     * Loads the item from position 0; returns false before a player is set.
     */
    public boolean playLocalIndex(int local_index){
        if(videoPlayer != null) {
            return playAt(local_index, 0);
        } else {
            return false;
        }
    }

    /**
     * Stops current playback and records localIndex first, even when the mobile-data prompt then
     * blocks loading. In that case it still returns true, and the stored index is used later by
     * the prompt's play button and the Wi-Fi resume. It returns false only when findPlayBean gives
     * null.
     */
    private boolean playAt(final int localIndex, final int duration){
        boolean result = true;
        this.localIndex = localIndex;
        if(videoPlayer != null){
            videoPlayer.stop();
        }

        if (net4gArea.getVisibility() != View.VISIBLE) {

            VideoPlayBean bean = findPlayBean(localIndex, duration);
            if(bean == null) {
                result = false;
            } else {
                // On success the bean goes to switchVideoCallback, and the UI syncs to the bean's
                // definition, episode mark, offered definitions, next button and episode label.
                switchVideoCallback.onVideoSwitched(bean);
                setDefinition(bean.definition);
                this.serialsSelector.setPlayingItemByIdx(localIndex);
                setDefinitionAll(bean.definition_all);
                updateNextButton(bean.local_index);
                titleIdxText.setText(String.format(context.getString(R.string.yf_video_control_format_title_idx),bean.idx));

                // Loading any item dismisses the finish view and re-enables the controls.
                if(finishShown){
                    showFinishView(false);
                }

                if (playerCallback != null) {
                    playerCallback.onPlayIndexChanged(bean.local_index);
                }
            }
        }
        return result;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    /**
     * Finds the current bean's local index in serialsList and plays the item after it. With local
     * indices [1, 2, 5] and current 2, the search gives 1 and item 5 plays; the last item or a
     * missing index returns false.
     */
    private boolean playNextEpisode(){
        boolean result = false;
        VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
        if(videoPlayBean != null) {
            SerialsItem serialsItem = new SerialsItem();
            serialsItem.setLocalIndex(videoPlayBean.local_index);
            int index = Collections.binarySearch(serialsList, serialsItem);
            if (index >= 0 && index < serialsList.size() - 1) {
                SerialsItem nextIdx = serialsList.get(index + 1);
                result = playAt(nextIdx.getLocalIndex(), 0);
            }
        }
        return result;
    }

    /**
     * Stores the callback used for back, lock, cast requests and layout notifications.
     */
    public void setRefreshVideoCallback(ControllerCallback refreshVideoCallback){
        this.controllerCallback = refreshVideoCallback;
    }

    public void setPlayCallback(CastControlCallback callback){
        this.playCallback = callback;
    }

    /**
     * Moves playback to the cast view. It stops the local player and shows the cast view,
     * configured with the full-screen episode and next flags and the current definition. The
     * controls hide before controlsSuspended and casting are set, so they go away and stay away
     * until onCastStopped reverses this.
     */
    @Override
    public void onCastDeviceChanged(CastDevice castDevice){
        if(videoPlayer != null){
            videoPlayer.stop();
        }
        castPlayer.setVisibility(View.VISIBLE);
        castPlayer.setCastDevice(castDevice);
        castPlayer.setSelectVisible((selectFlags & SELECT_FULL_SCREEN) == SELECT_FULL_SCREEN);
        castPlayer.setNextVisible((nextButtonFlags & NEXT_FULL_SCREEN) == NEXT_FULL_SCREEN);
        castPlayer.setResolution(definition);
		hideControlView(false);
        controlsSuspended = true;
		casting = true;
        fullScreenToolBar.showCastPanel(false);

        if(playCallback != null) {
            playCallback.onCastStarted();
        }
    }

    /**
     * True while the cast view is visible; definition clicks use it to pass the new resolution to
     * the cast.
     */
    @Override
    public boolean canSwitchVideo(){
        return castPlayer.getVisibility() == View.VISIBLE;
    }

    /**
     * Asks the host to start casting, passing 1; the cast view's device button passes 2.
     */
    protected void requestCastScreen(){
        if(controllerCallback != null){
            controllerCallback.onRequestCast(1);
        }
    }

    /**
     * Lock and unlock both depend on the order of steps, because showControlView and hideControlView
     * do nothing while locked is true. Unlocking clears locked before showing the controls.
     * Locking hides the controls first and only then sets locked, so the panels are not left on
     * screen under the lock.
     */
    private void toggleLockScreen() {
        if(locked){
            locked = false;
            lockButton.setImageResource(R.drawable.unlock);
            showControlView(true);
            if(controllerCallback != null){
                controllerCallback.onUnlock();
            }
        } else {
            // This must run before locked is set; once it is true, hideControlView returns without
            // hiding anything.
            hideControlView(false);
            locked = true;
            lockButton.setImageResource(R.drawable.lock);
            showLockButton();
            if(controllerCallback != null){
                controllerCallback.onLock();
            }
        }
        updateLockTip();
    }

    /**
     * Resumes local playback of localIndex at the position stored in the bean's duration field, or
     * 0 without a bean. It then clears casting and suspension before the hide/show pair rebuilds
     * the controls.
     */
    private void onCastStopped(){
        castPlayer.setVisibility(View.GONE);
        int duation = 0;
        if(videoPlayer != null) {
            VideoPlayBean playBean = videoPlayer.getPlayBean();
            if(playBean != null) {
                duation = playBean.duration;
            }
        }
        playAt(localIndex, duation);
        casting = false;
        controlsSuspended = false;
		hideControlView(false);
        showControlView(false);
        fullScreenToolBar.showCastPanel(true);

        if(playCallback != null) {
            playCallback.onCastStopped();
        }
    }

    /**
     * Sends the chosen video to the cast view, adding the episode label's text to the title when
     * that label is visible.
     */
    @Override
    public void onVideoSelected(String vid, int definition, int duration, String title) {
        String castTitle ;
        if(titleIdxText != null && titleIdxText.getVisibility() == View.VISIBLE)
            castTitle = title + titleIdxText.getText();
        else
            castTitle = title;
        castPlayer.playVideo(vid, definition, duration, castTitle);
    }

    /**
     * Skipped while the error overlay is up. When the event's "hash" matches the current bean's
     * taskId, the bean takes the new URL and current position and is replayed through
     * refreshVideoCallback.
     */
    @Override
    public void onEvent(com.welnolio.nfvideo.Event.EventParams eventParams) {
        if (videoPlayer != null && netErrorArea.getVisibility() != View.VISIBLE) {
            Bundle bundle = eventParams.getData();
            if (bundle != null) {
                String taskId = bundle.getString("hash");
                if (taskId != null && !taskId.isEmpty()) {
                    VideoPlayBean playBean = videoPlayer.getPlayBean();
                    if (playBean != null && playBean.taskId != null
                            && playBean.taskId.equals(taskId)) {
                        PublishFileDetail fileDetail = (PublishFileDetail)eventParams.obj;
                        playBean.path = fileDetail.url;
                        playBean.duration = videoPlayer.getPosition();
                        refreshVideoCallback.onVideoRefreshed(playBean);
                    }
                }
            }
        }
    }

    /**
     * Definition of the current bean, or 8 when there is no player or bean.
     */
    public int getCurDefinition() {
        int definition = 8;
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                definition = videoPlayBean.definition;
            }
        }
        return definition;
    }

    /**
     * Episode number of the current bean, or 0 when there is none.
     */
    public int getCurIdx(){
        int idx = 0;
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                idx = videoPlayBean.idx;
            }
        }
        return idx;
    }

    /**
     * Offered-definition bits of the current bean, or 0 when there is none.
     */
    public int getCurAllDefinition() {
        int definitionAll = 0;
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                definitionAll = videoPlayBean.definition_all;
            }
        }
        return definitionAll;
    }

    /**
     * Path of the current bean, or an empty string when there is none.
     */
    public String getCurUrl(){
        String path = "";
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                path = videoPlayBean.path;
            }
        }
        return path;
    }

    /**
     * File id of the current bean, or an empty string when there is none.
     */
    public String getCurFileId(){
        String id = "";
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                id = videoPlayBean.fileid;
            }
        }
        return id;
    }

    /**
     * filmLength of the current bean, or 0 when there is none.
     */
    public int getCurFilmDuration(){
        int length = 0;
        if(videoPlayer != null) {
            VideoPlayBean videoPlayBean = videoPlayer.getPlayBean();
            if(videoPlayBean != null) {
                length = videoPlayBean.filmLength;
            }
        }
        return length;
    }

    /**
     * Adds content to the finish container; null is ignored.
     */
    public void addFinishView(View view) {
        if(view != null)
            finishView.addView(view);
    }

    /**
     * Showing hides the controls before suspending them. casting is also set so the top panel
     * stays hidden, and finishShown makes taps and double taps do nothing.
     */
    public void showFinishView(boolean show) {
        if(show) {
            finishView.setVisibility(View.VISIBLE);
            //隐藏当前自己
            hideControlView(false);
            controlsSuspended = true;
            casting = true;
            finishShown = true;
        } else {
            // Dismissing leaves the controls hidden; they return on the next tap because
            // suspension and casting are cleared.
            finishView.setVisibility(View.GONE);
            hideControlView(false);
            controlsSuspended = false;
            casting = false;
            finishShown = false;
        }
    }

    /**
     * Builds a bean for the item at localIdx with the given definition bit, resuming at the
     * position passed as duration. A null result aborts the definition switch in onClick.
     */
    protected abstract VideoPlayBean createPlayBean(int localIdx, int definition, int duration);
    /**
     * Looks up the bean for localIdx starting at duration; a null result makes playAt return
     * false.
     */
    protected abstract VideoPlayBean findPlayBean(int localIdx, int duration);
}
