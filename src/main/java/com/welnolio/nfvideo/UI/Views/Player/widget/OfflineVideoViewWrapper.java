/*
 * Wrapper for playing a cached offline task. It shows a plain layout, and on startPlay it creates
 * or reuses an OfflineVideoPlayer, gives it the task set by setVideoInfo and hands it to the
 * presenter. The controller callback may be set before or after the player exists: it is applied
 * when the player is created and again on every later set. The getters return defaults until a
 * player has been built.
 */
package com.welnolio.nfvideo.UI.Views.Player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.ControllerCallback;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.control.OfflineVideoPlayer;
import com.yunfan.base.utils.network.NetworkType;

public class OfflineVideoViewWrapper extends BaseVideoViewWrapper {

	private Context context;
	private OfflineVideoPlayer offlinePlayer;
	private CacheTaskInfo taskData;
	private ControllerCallback controlCallback;
	
	public OfflineVideoViewWrapper(Context context) {
		super(context);
		init(context);
	}
	
	public OfflineVideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OfflineVideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}
	
	@Override
	protected View createContentView(Context ctx, ViewGroup viewParent) {
		View rootView = inflate(ctx, R.layout.video_wrapper_offline_video_view, null);
		
		return rootView;
	}

	@Override
	public VideoPlayBean getInitVideoPlayBean() {
		// Needs a player built by startPlay; before that, offlinePlayer is null.
		return offlinePlayer.getCurrentVideo();
	}
	
	@Override
	public void onNetworkChanged(NetworkType currNetwork) {
		
	}

	@Override
	public void startPlay() {
		// A new player is built only when none exists or the previous one was released, and
		// onPlayerCreated fires only in that case.
		if(offlinePlayer == null || offlinePlayer.isReleased()) {
			offlinePlayer = new OfflineVideoPlayer(context);
			offlinePlayer.setRefreshVideoCallback(controlCallback);
			
			if(controlCallback != null) {
				controlCallback.onPlayerCreated();
			}
		}
		// The task is applied on every call, including to a reused player.
		offlinePlayer.setTaskInfo(taskData);
		
		// The presenter must have been set through setVideoPlayerPresenter beforehand.
		presenter.setVideoController(offlinePlayer);
		presenter.attachWrapper(this, false);
	}

	@Override
	public void pausePlay() {
		if(offlinePlayer != null && !offlinePlayer.isReleased()) {
			offlinePlayer.pause();
		}
	}

	@Override
	public void resumePlay() {
		if(offlinePlayer != null && !offlinePlayer.isReleased()) {
			offlinePlayer.resume();
		}
	}
	
	public void setVideoInfo(CacheTaskInfo playData) {
		taskData = playData;
	}
	
	public void setControllCallback(ControllerCallback callback){
		controlCallback = callback;
		
		if (offlinePlayer != null) {
			offlinePlayer.setRefreshVideoCallback(controlCallback);
		}
	}
	
	public int getCurPlayTime() {
		// Returns 0 without a task. If a player exists and its position is non-zero, that position
		// is returned; otherwise the task's lastPlayTime cast to int. Example: a player at
		// position 0 with lastPlayTime 42000 gives 42000.
		return taskData == null ? 0 : offlinePlayer != null ? offlinePlayer.getCurPlayPosition() == 0 ? (int)taskData.lastPlayTime : offlinePlayer.getCurPlayPosition() : (int)taskData.lastPlayTime;
	}
	
	public int getCurIdx() {
		return offlinePlayer != null ? offlinePlayer.getCurIdx() : 0;
	}
	
	public int getCurDefinition() {
		return offlinePlayer != null ? offlinePlayer.getCurDefinition() : 8;
	}
	
	public int getCurAllDefinition() {
		return offlinePlayer != null ? offlinePlayer.getCurAllDefinition() : 0;
	}
	
	public String getCurUrl() {
		return offlinePlayer != null ? offlinePlayer.getCurUrl() : "";
	}
	
	public String getCurFileId() {
		return offlinePlayer != null ? offlinePlayer.getCurFileId() : "";
	}
	
	public int getCurFilmDuration() {
		return offlinePlayer != null ? offlinePlayer.getCurFilmDuration() : 0;
	}
}
