/*
 * Plays a community user video inside the switch-screen wrapper. setUserVideoInfo loads the cover
 * and makes the wrapper playable only when the info lists publish files. startPlayback then
 * creates a UserVideoPlayer, binds it as the switch controller and hands it to the presenter. On a
 * mobile network, a checked play attempt shows a no-WiFi prompt instead. Tapping the prompt's play
 * text, or a switch to WiFi while the prompt is visible, then plays without the check. Pause,
 * resume and network changes reach the player only while it exists and is not released.
 */
package com.welnolio.nfvideo.UI.Views.Player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.control.UserVideoPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.network.NetworkType;

public class UserVideoViewWrapper extends SwitchScreenVideoViewWrapper implements View.OnClickListener {						

	private Context context;
	private UserVideoInfo videoInfo;
	private ImageView coverImage;
	private ImageView playIcon;
	private TextView netPromptText;
	private TextView play4gText;
	private View net4gLayout;
	//填充默认图用颜色
	private DisplayImageOptions displayOptions;
	private UserVideoPlayer videoPlayer;
	
	/**
	 * publishState values. activeState means the current info has at least one publish file.
	 */
	private final int defaultState = 0;
	private final int activeState = 1;
	private int publishState = defaultState;
	
	public UserVideoViewWrapper(Context context) {
		super(context);
		init(context);
	}

	public UserVideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public UserVideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * One placeholder color is used for empty URI, failure and loading. Images are cached in
	 * memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
	 */
	private void init(Context context){
		this.context = context; 
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
		.showImageOnFail(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
		.showImageOnLoading(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER)).cacheInMemory(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public void onClick(View v) {
		// The play icon goes through the mobile-network check. The 4G text is the prompt's
		// confirm, so it skips the check.
		switch (v.getId()) {
		case R.id.img_play_ico:
			startPlayback(true);
			break;
		case R.id.tv_play_4g:
			startPlayback(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected View createContentView(Context context, ViewGroup viewParent) {
		// Inflated without a parent. The views looked up here are used directly by the play,
		// prompt and info methods, so they must exist before those run.
		View wrapperView = inflate(context, R.layout.video_wrapper_user_video_view, null);
		coverImage = (ImageView)wrapperView.findViewById(R.id.img_user_video_cover);
		//手机外网播放布局
		netPromptText = (TextView) wrapperView.findViewById(R.id.tv_net_prompt);
		play4gText = wrapperView.findViewById(R.id.tv_play_4g);
		net4gLayout = wrapperView.findViewById(R.id.ll_net_4g_paly);
        //播放图标
        playIcon = (ImageView) wrapperView.findViewById(R.id.img_play_ico);
        playIcon.setOnClickListener(this);
        play4gText.setOnClickListener(this);
		return wrapperView;
	}

	@Override
	public void startPlay() {
		// Acts only when a cast device is connected and the cast is playing the vid of this
		// wrapper's current local index. Otherwise it does nothing.
		CastDevice device = castManager.getCurrentDevice();
		if (null != device) {
			CastVideoInfo curVideo = castManager.getCurPlayInfo();
			if (null != curVideo && curVideo.vid.equals(getVidByIndex(getCurLocalIdx()))) {
				startPlayback(true);	//只继续自己的播放，如果播放的是别个在播
			}
		}
	}

	@Override
	public void pausePlay() {
		if (isPlayerActive()) {
			videoPlayer.pause();
		}
	}

	@Override
	public void resumePlay() {
		if (isPlayerActive()) {
			videoPlayer.resume();
		}
	}

	public void playOrResume(){
		if (isPlayerActive()) {
			videoPlayer.resume();
		}else {
			startPlayback(true);
		}
	}
	
    /** 开始播放，是否提示外网播放
     * @param isCheck4GNet
     */
    public void startPlayback(boolean isCheck4GNet){
    	// Returns early with no info, no publish files, or a player already active. This stops
    	// repeated taps from starting a second player.
    	if (videoInfo == null || publishState != activeState || isPlayerActive()) {
    		return;
    	}
		NetworkType netType = dataManager.getNetworkType();
		// Example: on 4G with the check, the prompt is shown and the icon hidden. Tapping
		// tv_play_4g calls startPlayback(false), which gets past this branch.
		if (isCheck4GNet && (netType == NetworkType.NETWORK_2G || netType == NetworkType.NETWORK_3G || netType == NetworkType.NETWORK_4G)) {
			netPromptText.setText(R.string.yf_common_net_no_wifi);
			net4gLayout.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.GONE);
			return;
		}
		// Undoes any earlier prompt, so the icon comes back once playback is confirmed.
		net4gLayout.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		// A released player is never reused. A fresh one is created and bound so the switch
		// control follows it.
		if (videoPlayer == null || videoPlayer.isReleased()) {
			videoPlayer = new UserVideoPlayer(context);
			bindSwitchControl(videoPlayer);
		}
		videoPlayer.setUserVideoInfo(videoInfo);
		// The controller is set on the presenter before the wrapper is attached, so the attach
		// sees the new player.
		presenter.setVideoController(videoPlayer);
		presenter.attachWrapper(this, false);
    }
	
	/**
	 * 设置视频信息
	 * 
	 * @param userVideoInfo：视频信息
	 */
	 public void setUserVideoInfo(UserVideoInfo userVideoInfo){
    	// Null input is ignored and the previous info and state are kept. Info with an empty file
    	// list still shows its cover, but play is disabled and the icon hidden.
    	if (null != userVideoInfo) {
    		videoInfo = userVideoInfo;
    		ImageLoader.getInstance().displayImage(videoInfo.cover,coverImage,displayOptions);
    		if (null != userVideoInfo.publishFiles && !userVideoInfo.publishFiles.isEmpty()) {
    			publishState = activeState;
        		playIcon.setVisibility(View.VISIBLE);
        	} else {
        		publishState = defaultState;
        		playIcon.setVisibility(View.GONE);
        	}
    	}
    }

	 
	@Override
	public VideoPlayBean getInitVideoPlayBean() {
		return videoPlayer.getCurrentVideo();
	}

	@Override
	public void onNetworkChanged(NetworkType currNetwork) {
		// Example: the prompt was shown on 4G and the network becomes WiFi, so playback starts
		// without asking again.
		if (isPlayerActive()) {
			videoPlayer.onNetworkChanged(currNetwork);
		} else if (currNetwork.equals(NetworkType.NETWORK_WIFI) && hasVideoFiles() && isNetPromptShown()) {
			startPlayback(false);
		}
	}

	public boolean hasVideoFiles() {
		return publishState == activeState;
	}

	public int getCurDefinition() {
		// Without a player, the fixed fallback 8 is returned.
		return videoPlayer != null ? videoPlayer.getCurDefinition() 
				: 8;
	}
	
	/**
	 * Active means a player exists and it is not released.
	 */
	public boolean isPlayerActive() {
		return videoPlayer != null && !videoPlayer.isReleased();
	}
	
	private boolean isNetPromptShown() {
		return net4gLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the vid of the first file whose idx matches. It returns an empty string when there
	 * is no info, no files or no match, and startPlay compares this value with the cast's vid.
	 */
	protected String getVidByIndex(int idx) {
		if (null != videoInfo && null != videoInfo.publishFiles && !videoInfo.publishFiles.isEmpty()) {
			for (PublishFile file : videoInfo.publishFiles) {
				if (file.idx == idx) {
					return file.vid;
				}
			}
		}
		return "";
	}
}
