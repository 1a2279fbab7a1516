/*
 * Decides, after a list stops scrolling, whether the playing video has scrolled out and which item
 * is now centered. A subclass calls onListScrollIdle, which first checks the current wrapper's
 * position and reports onScrollOut if less than half its height is still inside the list. If
 * autoplay checking is on, it then posts a delayed message on the main looper. The handler finds
 * the centered child, looks for its wrapper and reports onItemCentered. A new idle event replaces
 * any pending check, and reset or turning autoplay off drops pending checks.
 */
package com.welnolio.nfvideo.UI.Views.Player.scroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.widget.BaseVideoViewWrapper;
import com.yunfan.base.utils.Log;

public class ListPlayScrollMonitor implements PlayScrollMonitor {

	private static final String TAG = "ListPlayScrollMonitor";
	private static final int MSG_AUTO_PLAY = 0x01;
	/**
	 * Delay in milliseconds between the scroll going idle and the centered-item check.
	 */
	private static final int AUTO_PLAY_DELAY = 100;
	
	private BaseVideoViewWrapper playingWrapper;
	private Context context;
	private ScrollListener scrollListener;
	private boolean checkAutoPlay = true;
	private Handler handler;
	
	public ListPlayScrollMonitor(Context context) {
		this.context = context;
		// The main looper runs the centered-item check on the UI thread, whichever thread created
		// the monitor.
		handler = new PlayHandler(Looper.getMainLooper());
	}
	
	@Override
	public void setCheckAutoPlay(boolean checkListAutoPlay) {
		this.checkAutoPlay = checkListAutoPlay;
		// Turning checks off discards any pending check. Turning them on schedules nothing until
		// the next idle event.
		if (!checkListAutoPlay && handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public boolean isCheckAutoPlay() {
		return checkAutoPlay;
	}

	@Override
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public BaseVideoViewWrapper getPlayingWrapper() {
		return playingWrapper;
	}

	@Override
	public void setPlayingWrapper(BaseVideoViewWrapper videoViewWrapper) {
		Log.d(TAG, "setPlayingWrapper wrapper: " + videoViewWrapper + " this： " + this);
		this.playingWrapper = videoViewWrapper;
	}

	@Override
	public void reset() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		scrollListener = null;
		playingWrapper = null;
	}
	
	/**
	 * The scroll-out check runs right away, while the centered-item check is deferred by
	 * AUTO_PLAY_DELAY.
	 */
	protected void onListScrollIdle(ViewGroup listView) {
		Log.d(TAG, "handleListScrollIdled  mCurrPlayView: " + playingWrapper + " this： " + this);
		if (playingWrapper != null) {
			autoStopPlay(listView);
		}
		
		if(isCheckAutoPlay()) {
			sendAutoPlayMsg(listView);
		}
	}
	
	private void sendAutoPlayMsg(ViewGroup listView) {
		Log.i(TAG, "sendAutoStartPlayMsg>>>");
		// Removing the earlier message collapses a burst of idle events into one check against the
		// latest list view.
		handler.removeMessages(MSG_AUTO_PLAY);
		Message msg = handler.obtainMessage(MSG_AUTO_PLAY, listView);
		handler.sendMessageDelayed(msg, AUTO_PLAY_DELAY);
	}
	
	/**
	 * 停止播放
	 * @param listView
	 */
	private void autoStopPlay(ViewGroup listView) {
		Log.d(TAG, "autoStopPlay listView: " + listView + " mCurrPlayView: " + playingWrapper);
		if (listView == null || playingWrapper == null) {
			return;
		}
		
		// Assumes the playing wrapper is itself a View.
		View playView = (View)playingWrapper;
		int[] xy = new int[2];
		listView.getLocationInWindow(xy);
		float listTop = xy[1];
		float listBottom = listTop + listView.getHeight();
		
		playView.getLocationInWindow(xy);
		float playViewHeight = playView.getHeight();
		float playViewTop = xy[1];
		float playViewBottom = playViewTop + playViewHeight;
		
		// Both positions are window coordinates, so they can be compared directly. Example: list
		// from 100 to 900 and a player 300 tall at top -100 gives playViewBottom 200. 200 - 100 =
		// 100, which is less than 150, so the player counts as scrolled out. The second test does
		// the same at the list's bottom edge.
		float boundaryHeight = playViewHeight / 2;
		Log.d(TAG, "autoStopPlay listTop: " + listTop + " listBottom: " + listBottom + " playViewTop: " + playViewTop + " playViewBottom: " + playViewBottom + " playViewHeight: " + playViewHeight);
		if ((playViewBottom - listTop < boundaryHeight) || 
				(listBottom - playViewTop < boundaryHeight)) {
			Log.e(TAG, "autoStopPlay scrollout");
			if (scrollListener != null) {
				scrollListener.onScrollOut(this);
			}
		}
	}
	
	private void checkListItemScroll(ViewGroup listView) {
		Log.d(TAG, "checkListItemScroll listView: " + listView + " mCurrPlayView: " + playingWrapper + " mCheckAutoPlay: " + checkAutoPlay + " this： " + this);
		if (listView == null || scrollListener == null) {
			return;
		}
		
		// The flag is read again when the message is delivered, not when it was posted.
		boolean checkAutoPlay = isCheckAutoPlay();
		if (checkAutoPlay) {
			View itemView = ListUtil.findCenterItemView(listView);
			if (itemView == null) {
				return;
			}
			
			// An item's wrapper must carry the string tag "BaseVideoViewWrapper" to be found. The
			// instanceof check rejects other views that carry the same tag. The play bean read
			// below is only logged.
			View playView = itemView.findViewWithTag("BaseVideoViewWrapper");
			if (playView != null && playView instanceof BaseVideoViewWrapper) {
				BaseVideoViewWrapper videoViewWrapper = (BaseVideoViewWrapper) playView;
				VideoPlayBean playBean = videoViewWrapper.getInitVideoPlayBean();
				Log.d(TAG, "checkListItemScroll playBean: " + playBean + " wrapper: " + videoViewWrapper);
				if (checkAutoPlay) {
					scrollListener.onItemCentered(this, videoViewWrapper);
				}
			}
		}
	}
	
	/**
	 * Runs on the looper given in the constructor and handles only MSG_AUTO_PLAY, whose obj is the
	 * list view to check.
	 */
	public class PlayHandler extends Handler {
		public PlayHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_AUTO_PLAY:
				checkListItemScroll((ViewGroup)msg.obj);
				break;
			}
		}
	}
}
