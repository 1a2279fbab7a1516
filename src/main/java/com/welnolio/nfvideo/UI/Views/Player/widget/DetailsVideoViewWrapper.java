/*
 * Details-page player wrapper that shows a film cover and play icon, decides whether the feature
 * group or the clip group plays in place or through a third-party screen, and builds a
 * DetailsVideoController only when playback starts. Callers push data through the setters: film
 * info and play source first, then the video groups. Setting the group that matches the current
 * play type refreshes the cover and picks the source kind. Every start path goes through
 * startPlayback, which either warns about mobile data, builds and configures the controller and
 * hands it to the presenter, or launches the third-party activity. Most getters delegate to the
 * controller and return defaults before it exists.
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
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmVideoGroup;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.Data.Video.ThirdFile;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.FinishPage.FinishPageCallback;
import com.welnolio.nfvideo.UI.Views.Player.PlayIndexListener;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.control.DetailsVideoController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.network.NetworkType;

import java.util.List;

/**电影详情视频包装类*/
public class DetailsVideoViewWrapper extends SwitchScreenVideoViewWrapper implements View.OnClickListener {

	private Context appContext;
	private DetailsVideoController detailsPlayer;
	/**
	 * Notified with the play type and the new index whenever the controller's switch control
	 * reports an index change.
	 */
	protected SizeChangeListener switchIdxCallback;
	private DisplayImageOptions imageOptions;
	
	private EngineManager2 engineManager;
	private EventManager2 eventManager;
	
	// view
	private ImageView filmCoverView;
	private TextView netPromptView;
	private TextView play4gView;
	private View net4gLayout;
	private ImageView playIconView;
	
	// data
	private FilmInfo filmInfo;
	private FilmVideoGroup featureVideo;
	private FilmVideoGroup movieclips;
	private List<CommentInfo> commentList;
	private List<RelatedResource> relateResList;
	/**
	 * Vid stored by setPlaySource. It is passed to a newly built controller and returned by
	 * getCurVid until a controller exists.
	 */
	private String currentVid;
	
	/**
	 * Source kinds chosen by the refresh methods: local plays in this view, third opens an
	 * external activity, and none makes startPlayback do nothing.
	 */
	private final int sourceNone = 0;
	private final int sourceLocal = 1;
	private final int sourceThird = 2;
	private int sourceType = sourceNone;
	
	private FinishPageCallback finishPageCallback;
	
	/**
	 * Group selector: 1 means the feature group and 100 means the clips group in the lookup and
	 * refresh methods. The third-source branch treats any value other than 1 as clips.
	 */
	private int filmPlayType = 0;
	private int playMode = 1;
	/**
	 * Start position handed to the controller when startPlayback creates it; later changes reach
	 * only the next controller.
	 */
	private int	playTime = 0;
	private int curNext = 0;
	private boolean autoPlayFlag = false;
	
	public DetailsVideoViewWrapper(Context context) {
		super(context);
		init(context);
	}
	
	public DetailsVideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DetailsVideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Kept for building the controller and starting activities later on.
		appContext = context;
		imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.showImageOnFail(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.showImageOnLoading(new ColorDrawable(AppColors.IMAGE_PLACEHOLDER))
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		// Both managers are looked up from the application by plugin key and cast to their
		// concrete types.
		eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
		engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
	}
	
	public void initManagers() {
	}

	@Override
	protected View createContentView(Context ctx, ViewGroup viewParent) {
		// Inflated without a parent. The base class adds the returned view to this frame with
		// match-parent layout params.
		View rootView = inflate(ctx, R.layout.video_wrapper_details_view, null);
		
		// These view fields are set while the base constructor runs, which is why they carry no
		// field initializers.
		filmCoverView = rootView.findViewById(R.id.img_film_cover);
		netPromptView = rootView.findViewById(R.id.tv_net_prompt);
		play4gView = rootView.findViewById(R.id.tv_play_4g);
		net4gLayout = rootView.findViewById(R.id.ll_net_4g_paly);
		playIconView = rootView.findViewById(R.id.img_play_ico);
		
		playIconView.setOnClickListener(this);
		play4gView.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The play icon starts with the mobile-network check. The 4G button passes false, so a
		// user who has seen the prompt can play over mobile data.
		switch(view.getId()) {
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
	public void onNetworkChanged(NetworkType currNetwork) {
		// While a controller is live it handles the change itself. Otherwise, if the mobile-data
		// prompt is showing for a local source and Wi-Fi returns, playback starts without the
		// check.
		if (isPlayerActive()) {
			detailsPlayer.onNetworkChanged(currNetwork);
		} else if (currNetwork.equals(NetworkType.NETWORK_WIFI) && isLocalSource() && is4GLayoutVisible()) {
			startPlayback(false);
		}
	}
	
	@Override
	public void startPlay() {
		// Starts only when a cast device is connected and its current cast video has the same vid
		// as the current local index. In every other case the call does nothing.
		CastDevice curCastDev = castManager.getCurrentDevice();
		if (curCastDev != null) {
			CastVideoInfo castVideoInfo = castManager.getCurPlayInfo();
			if (castVideoInfo != null && castVideoInfo.vid.equals(getVidByLocalIdx(getCurLocalIdx()))) {
				startPlayback(true);
			}
		}
	}

	@Override
	public void pausePlay() {
		if (isPlayerActive()) {
			detailsPlayer.pause();
		}
	}

	@Override
	public void resumePlay() {
		if (isPlayerActive()) {
			detailsPlayer.resume();
		}
	}
	
	/**
	 * A live controller is resumed. Otherwise playback starts with the mobile-network check.
	 */
	public void togglePlay() {
		if (isPlayerActive()) {
			detailsPlayer.resume();
		} else {
			startPlayback(true);
		}
	}
	
	private void startPlayback(boolean isCheck4GNet) {
		if (sourceType == sourceLocal) {
			// A live controller means playback is already running, so returning avoids building a
			// second one.
			if (isPlayerActive()) {
				return;
			}
			
			NetworkType networkType = dataManager.getNetworkType();
			// Example: with the check on and a 3G network, the prompt is shown and the icon
			// hidden, and no controller is built. Wi-Fi, any other type, or isCheck4GNet false
			// falls through to playback.
			if (isCheck4GNet && (networkType == NetworkType.NETWORK_2G || networkType == NetworkType.NETWORK_3G || networkType == NetworkType.NETWORK_4G)) {
				netPromptView.setText(R.string.yf_common_net_no_wifi);
				net4gLayout.setVisibility(View.VISIBLE);
				playIconView.setVisibility(View.GONE);
			} else {
				net4gLayout.setVisibility(View.GONE);
				playIconView.setVisibility(View.VISIBLE);
				
				// A fresh controller is built whenever none exists or the previous one was
				// released.
				detailsPlayer = new DetailsVideoController(appContext);
				
				bindSwitchControl(detailsPlayer);

				// Keeps this wrapper's local index in step with the controller and forwards the
				// change to switchIdxCallback.
				switchControl.setPlayerCallback(new PlayIndexListener() {
					@Override
					public void onPlayIndexChanged(int curIdx) {
						setCurLocalIdx(curIdx);
						
						if (switchIdxCallback != null) {
							switchIdxCallback.onSwitchIdx(filmPlayType, curIdx);
						}
					}
				});
				
				// All stored data is copied into the controller before the presenter receives it.
				// setPlayParams reads the current local index at this moment.
				detailsPlayer.setFilmInfo(filmInfo);
				detailsPlayer.setPlayParams(filmPlayType, getCurLocalIdx(), currentVid, curNext, playTime);
				detailsPlayer.setFeatureVideo(featureVideo);
				detailsPlayer.setMovieclips(movieclips);
				detailsPlayer.setAutoPlay(autoPlayFlag);

				detailsPlayer.setFinishPageCallback(finishPageCallback);
				detailsPlayer.setCommentList(commentList);
				detailsPlayer.setRelatedRes(relateResList);

				// The presenter receives the controller first and then this wrapper.
				presenter.setVideoController(detailsPlayer);
				presenter.attachWrapper(this, false);
			}
		} else if (sourceType == sourceThird) {
			// Only the first third-party file of the group that chose this source is opened,
			// because the loop returns after one iteration.
			for (ThirdFile file : (filmPlayType == 1 ? featureVideo : movieclips).thirdFiles) {
				// The activity is started by action string, and the ThirdFile is passed in the
				// "film" extra.
				Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmLib.ThirdSourceActivity");
				intent.putExtra("film", file);
				appContext.startActivity(intent);
				return;
			}
		}
	}
	
	public boolean isLocalSource() {
		return sourceType == sourceLocal;
	}
	
	@Override
	public VideoPlayBean getInitVideoPlayBean() {
		// Needs a controller built by startPlayback; before that, detailsPlayer is null.
		return detailsPlayer.getCurrentVideo();
	}
	
	/**
	 * The type is always recorded. The video is switched only when the source is local and a
	 * controller has been built, even if that controller is released.
	 */
	public void setPlayTypeAndVid(int playType, String vid) {
		filmPlayType = playType;
		
		if (sourceLocal == sourceType && detailsPlayer != null) {
			detailsPlayer.playVideo(playType, vid);
		}
	}
	
	/**
	 * Stores the type and index. An existing controller jumps straight there; otherwise
	 * startPlayback runs with the network check, which for a third source opens the activity.
	 */
	public void setPlayTypeAndIdx(int playType, int idx) {
		filmPlayType = playType;
		setCurLocalIdx(idx);
		
		if (detailsPlayer != null) {
			detailsPlayer.playAt(playType, idx);
		} else {
			startPlayback(true);
		}
	}
	
	/**
	 * Before a controller exists these getters return fixed defaults: 8 here, and 0 or an empty
	 * string in the others.
	 */
	public int getCurDefinition() {
		return detailsPlayer != null ? detailsPlayer.getCurDefinition() : 8;
	}
	
	public int getCurAllDefinition() {
		return detailsPlayer != null ? detailsPlayer.getCurAllDefinition() : 0;
	}
	
	public String getCurUrl() {
		return detailsPlayer != null ? detailsPlayer.getCurUrl() : "";
	}
	
	public String getCurFileId() {
		return detailsPlayer != null ? detailsPlayer.getCurFileId() : "";
	}
	
	public int getCurIdx() {
		return detailsPlayer != null ? detailsPlayer.getCurIdx() : 0;
	}
	
	public int getCurFilmDuration() {
		return detailsPlayer != null ? detailsPlayer.getCurFilmDuration() : 0;
	}
	
	public boolean isPlayerActive() {
		return detailsPlayer != null && !detailsPlayer.isReleased();
	}
	
	/**
	 * True only while the mobile-data prompt from startPlayback is visible.
	 */
	private boolean is4GLayoutVisible() {
		return net4gLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Searches the group chosen by filmPlayType for the file whose local_index matches. Example:
	 * files with local_index 0, 1 and 2 and idx 1 return the second file's vid. Any other type, a
	 * null group, an empty list or no match gives "".
	 */
	protected String getVidByLocalIdx(int idx) {
		List<PublishFileEx> videoList = null;
		if (filmPlayType == 1) {
			videoList = featureVideo != null ? featureVideo.files : null;
		} else if (filmPlayType == 100) {
			videoList = movieclips != null ? movieclips.files : null;
		}
		if (videoList != null && !videoList.isEmpty()) {
			for (PublishFileEx video : videoList) {
				if (video.local_index == idx) {
					return video.vid;
				}
			}
		}
		return "";
	}
	
	/**==============================================外部使用的API这里==============================================*/
	
	public void setCommentInfo(List<CommentInfo> comment) {
		commentList = comment;
	}
	
	public void setRelateResList(List<RelatedResource> listRelateRes) {
		relateResList = listRelateRes;
	}
	
	public void setFinishPageCallback(FinishPageCallback finishPageCallback) {
		this.finishPageCallback = finishPageCallback;
	}
	
	public void setFilmInfo(FilmInfo filmInfo) {
		this.filmInfo = filmInfo;
	}	
	
	/**
	 * The cover and source are refreshed only when the current type is 1. setPlaySource must
	 * therefore come first so the type is right, and setFilmInfo must come first because
	 * refreshPlayInfo reads filmInfo.
	 */
	public void setFeatureVideo(FilmVideoGroup featureVideo) {
		this.featureVideo = featureVideo;
		if (filmPlayType == 1) {
			refreshPlayInfo();
		}
	}
	
	public void setMovieclips(FilmVideoGroup movieclips) {
		this.movieclips = movieclips;
		if (filmPlayType == 100) {
			refreshPlayInfo();
		}
	}	
	
	/**
	 * Only stores the values. A controller that is already built is not changed; the values reach
	 * the next controller that startPlayback creates.
	 */
	public void setPlaySource(int filmGroupType, String vid, int next, int playTime) {
		this.filmPlayType = filmGroupType;
		currentVid = vid;
		curNext = next;
		this.playTime = playTime;
	}
	
	public void updatePlaySource(int filmGroupType, String vid, int next, int playTime) {
		setPlaySource(filmGroupType, vid, next, playTime);
	}
	
	/**
	 * Requires filmInfo to be non-null and the views to have been created.
	 */
	private void refreshPlayInfo() {
		//更新界面
		ImageLoader.getInstance().displayImage(filmInfo.raw_url_horizontal, filmCoverView, imageOptions);
		
		// 播放类型
		if (filmPlayType == 1) {
			refreshFeatureState();
		} else if (filmPlayType == 100) {
			refreshMovieclipState();
		}
	}
	
	/**
	 * assumes files and thirdFiles are non-null whenever the group is. With no files of
	 * either kind, the play icon is hidden and the source is cleared.
	 */
	private void refreshFeatureState() {
		if (featureVideo != null && !featureVideo.files.isEmpty()) {
			sourceType = sourceLocal;
			
		} else if (featureVideo != null && !featureVideo.thirdFiles.isEmpty()) {
			sourceType = sourceThird;
			
		} else {
			playIconView.setVisibility(View.GONE);
			sourceType = sourceNone;
		}
	}
	
	/**
	 * Unlike the feature refresh, a clips group with no files of either kind leaves sourceType and
	 * the play icon unchanged.
	 */
	private void refreshMovieclipState() {
		if (movieclips != null && !movieclips.files.isEmpty()) {
			sourceType = sourceLocal;
		} else if (movieclips != null && !movieclips.thirdFiles.isEmpty()) {
			sourceType = sourceThird;
		}
	}
	
	public String getCurVid() {
		// Once a controller has been built, its vid is returned even after release; before that,
		// the vid from setPlaySource is returned.
		return detailsPlayer != null ? detailsPlayer.getCurrentVid() : currentVid;
	}
	
	public void setPlayTime(int time) {
		playTime = time;
	}
	
	public int getCurFilmPlayType() {
		return filmPlayType;
	}

	public final void setSwitchIdxCallback(SizeChangeListener callback) {
		switchIdxCallback = callback;
	}
	
}
