/*
 * Wrapper for a user-uploaded video. It shows the cover, a duration badge and a play icon, opens
 * the uploader's page when the cover is tapped, and auto-plays with OutlookMePlayer when allowed.
 * setUserVideoInfo drives the state: it resets duration, passes the info to the player, loads the
 * cover, and marks the video available only when it has a raw URL. startPlay hands the single
 * player created in init to the presenter only when info is set, the auto-play config flag is on,
 * the video is available and Wi-Fi is connected. Pause, resume and network changes have empty
 * handlers.
 */
package com.welnolio.nfvideo.UI.Views.Player.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;
import com.welnolio.nfvideo.UI.Views.Player.control.OutlookMePlayer;
import com.welnolio.nfvideo.config.ConfigManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.utils.network.NetworkType;
import com.yunfan.base.utils.network.NetworkUtils;

public class OutlookMeMediaWrapper extends BaseVideoViewWrapper implements View.OnClickListener {
	
	/**
	 * Availability is set to available only by setUserVideoInfo, when rawUrl is non-empty;
	 * startPlay requires it.
	 */
	private final int stateNone = 0;
	private final int stateAvailable = 1;
	private int availability = stateNone;
	
	private Context context;
	
	/**
	 * Created once in init and reused for every start and every new video info.
	 */
	private OutlookMePlayer mediaPlayer;
	private DisplayImageOptions imageOptions;
	
	private ConfigManager configManager;
	
	// view
	private ImageView coverView;
	private ImageView playIconView;
	private TextView durationView;
	
	// data
	private UserVideoInfo userVideoInfo;
	/**
	 * Reset to 0 in setUserVideoInfo and copied into the bean by getInitVideoPlayBean.
	 */
	private int duration = 0;
	
	public OutlookMeMediaWrapper(Context context) {
		super(context);
		init(context);
	}
	
	public OutlookMeMediaWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OutlookMeMediaWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		configManager = (ConfigManager) FilmtalentApplication.queryPlugin("CFG_MGR");

		this.context = context;
		
		imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.showImageOnFail(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.showImageOnLoading(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		mediaPlayer = new OutlookMePlayer(context);
	}
	
	@Override
	protected View createContentView(Context ctx, ViewGroup viewParent) {
		View rootView = inflate(ctx, R.layout.video_wrapper_outlook_memedia, null);
		
		// These view fields are assigned while the base constructor runs, before init has set
		// context or mediaPlayer.
		coverView = rootView.findViewById(R.id.img_user_video_cover);
		coverView.setOnClickListener(this);
		
		playIconView = rootView.findViewById(R.id.img_play_ico);
		durationView = rootView.findViewById(R.id.tv_duration);
		
		return rootView;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.img_user_video_cover:{
			Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
			// The user video's id goes into the "wid" extra, so setUserVideoInfo must have been
			// called before the cover is tapped.
			intent.putExtra("wid", userVideoInfo.id);
			context.startActivity(intent);
			break;
		}
			
		default:
			break;
		}
	}

	@Override
	public void startPlay() {
		if(userVideoInfo != null && configManager.getBoolean("cfg_outlook_auto_play", false) && availability == stateAvailable && NetworkUtils.isWifiConnected(context)) {
			if(mediaPlayer != null) {
				// Each auto-play start begins at index 0 and time 0, which overwrites any value
				// set through setPlayDuration.
				mediaPlayer.setStartIndex(0);
				mediaPlayer.setStartTime(0);
			}
			
			presenter.setVideoController(mediaPlayer);
			presenter.attachWrapper(this, true);
		}
	}

	@Override
	public void pausePlay() {

	}

	@Override
	public void resumePlay() {

	}
	
	@Override
	public void onNetworkChanged(NetworkType currNetwork) {
	}
	
	public void setPlayDuration(int pos) {
		// Stores a start time on the player; the next startPlay resets it to 0.
		if(mediaPlayer != null)
			mediaPlayer.setStartTime(pos);
	}
	
	/**
	 * Returns the position of the presenter's player. Example: duration 60000 and position 15000
	 * give 15000, but position 60000 (the end) gives 0. Without a presenter or player the result
	 * is also 0.
	 */
	public int getPlayDuration() {
		if(presenter != null) {
			VideoPlayer videoPlayer = presenter.getVideoPlayer();
			if(videoPlayer != null) {
				int total = videoPlayer.getDuration();
				int cur = videoPlayer.getPosition();
				
				if(total == cur) {
					return 0;
				} else {
					return videoPlayer.getPosition();
				}
			}
		}
		
		return 0;
	}
	
	public void setUserVideoInfo(UserVideoInfo userVideoInfo) {
		// A null argument is ignored, and the previous info and views stay as they were.
		if(userVideoInfo != null) {
			duration = 0;
			this.userVideoInfo = userVideoInfo;
			
			mediaPlayer.setUserVideoInfo(this.userVideoInfo);
			
			ImageLoader.getInstance().displayImage(this.userVideoInfo.cover, coverView, imageOptions);

			if(userVideoInfo.rawUrl != null && !userVideoInfo.rawUrl.isEmpty()) {
				availability = stateAvailable;
				
				durationView.setVisibility(View.VISIBLE);
				// The duration is multiplied by 1000 before formatting, so 95 becomes 95000.
				durationView.setText(StringUtils.formatDuration(userVideoInfo.duration * 1000));
				playIconView.setVisibility(View.VISIBLE);
			} else {
				availability = stateNone;
				
				durationView.setVisibility(View.GONE);
				playIconView.setVisibility(View.GONE);
			}
			
			// If a presenter is already set, it is told to update with this wrapper's new state.
			if(presenter != null) {
				presenter.updateWrapper(this);
			}
		}
	}
	
	@Override
	public VideoPlayBean getInitVideoPlayBean() {
		// The player's bean gets this wrapper's duration, which is 0 after any setUserVideoInfo.
		VideoPlayBean videoPlayBean = mediaPlayer.getCurrentVideo();
		if (videoPlayBean != null) {
			videoPlayBean.duration = duration;
		}
		
		return videoPlayBean;
	}
}
