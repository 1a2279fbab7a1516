/*
 * Abstract player wrapper that decides whether the view may switch screens. Switching is allowed
 * only while no cast is running and the player is idle, meaning paused, stopped or not yet
 * started. The data and cast managers are fetched from the application plugin registry during
 * construction. Player events from the presenter keep the readiness flag current. When a subclass
 * binds a switch controller, this class passes it the refresh callback and a cast callback that
 * turns local playback on or off. setControllCallback should run before bindSwitchControl, because
 * the callback is captured and notified at bind time.
 */
package com.welnolio.nfvideo.UI.Views.Player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.CastScreen.ICast;
import com.welnolio.nfvideo.Data.Manager.DataManager;
import com.welnolio.nfvideo.UI.Views.Player.ControllerCallback;
import com.welnolio.nfvideo.UI.Views.Player.CastControlCallback;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.Player.control.SwitchScreenController;

public abstract  class SwitchScreenVideoViewWrapper extends BaseVideoViewWrapper {
	protected SwitchScreenController switchControl;
	protected ControllerCallback controlCallback;
	protected CastControlCallback castCallback;
	protected DataManager dataManager;
	protected ICast castManager;
	/**
	 * Cleared while a cast is running and set again when it stops, but only if a cast callback is
	 * registered.
	 */
	protected boolean localEnabled = true;
	/**
	 * Starts true. Pause and stop set it to true; start, play, completion and error set it to
	 * false.
	 */
	protected boolean playbackReady = true;
	private int curLocalIdx = 0;
	
	public SwitchScreenVideoViewWrapper(Context context) {
		super(context);
		initManagers();
	}

	public SwitchScreenVideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initManagers();
	}
	
	public SwitchScreenVideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initManagers();
	}
	
	/**
	 * Lookups by key. Every constructor calls this, so the managers are set before any subclass
	 * init code runs.
	 */
	private void initManagers() {
		dataManager = (DataManager)FilmtalentApplication.queryPlugin("APP_DATA_MGR");
		castManager = (ICast)FilmtalentApplication.queryPlugin("CAST_MGR");
	}
	
	@Override
	public void setVideoPlayerPresenter(VideoPlayerPresenter presenter) {
		super.setVideoPlayerPresenter(presenter);
		// Completion and error leave the flag false, so switching stays blocked until a later
		// pause or stop sets it back to true.
		presenter.addOnPlayerEventListener(new VideoPlayer.OnPlayerEventListener() {

			@Override
			public void onStarted(VideoPlayBean videoPlay) {
				playbackReady = false;
			}

			@Override
			public void onPlayed(VideoPlayBean videoPlay) {
				playbackReady = false;
			}

			@Override
			public void onPaused(VideoPlayBean videoPlay) {
				playbackReady = true;
			}

			@Override
			public void onStopped(VideoPlayBean videoPlay) {
				playbackReady = true;
			}

			@Override
			public void onCompleted(VideoPlayBean videoPlay) {
				playbackReady = false;
			}
			
		});
		presenter.addOnPlayerProgressListener(new VideoPlayer.OnPlayerProgressListener() {

			@Override
			public void onError(VideoPlayBean videoPlay, int what, int extra) {
				playbackReady = false;
			}
			
		});
	}

	/**
	 * controlCallback is read here, so a callback set after binding never reaches this controller.
	 * If castCallback is null, cast events leave localEnabled unchanged.
	 */
	protected final void bindSwitchControl(SwitchScreenController control) {
		switchControl = control;
		switchControl.setRefreshVideoCallback(controlCallback);
		switchControl.setPlayCallback(new CastControlCallback() {

			@Override
			public void onCastStarted() {
				if (null != castCallback) {
					localEnabled = false;
					castCallback.onCastStarted();
				}
			}

			@Override
			public void onCastStopped() {
				if (null != castCallback) {
					localEnabled = true;
					castCallback.onCastStopped();
				}
			}
			
		});
		// Fires on every bind, so each newly bound controller triggers onReady again.
		if (null != controlCallback) {
			controlCallback.onReady();
		}
	}
	
	public final void setControllCallback(ControllerCallback cb) {
		controlCallback = cb;
	}
	
	public final void setPlayControlCastCallback(CastControlCallback cb) {
		castCallback = cb;
	}
	
	public void setCurLocalIdx(int curLocalIdx) {
		this.curLocalIdx = curLocalIdx;
	}
	
	public int getCurLocalIdx() {
		return  this.curLocalIdx;
	}
	
	/**
	 * Example: while a cast is running this is false whatever the player state is. With no cast
	 * and a paused player it is true.
	 */
	public boolean isSwitchable() {
		return localEnabled && playbackReady;
	}
}
