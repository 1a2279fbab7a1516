/*
 * Defines the contract between a page and a scroll monitor. The page registers a ScrollListener,
 * tells the monitor which wrapper is playing, and turns autoplay checks on or off. The monitor
 * then reports when that wrapper scrolls out of view and which item's wrapper ended up centered.
 */
package com.welnolio.nfvideo.UI.Views.Player.scroll;

import com.welnolio.nfvideo.UI.Views.Player.widget.BaseVideoViewWrapper;

public interface PlayScrollMonitor {
	
	public interface ScrollListener {
		
		/**
		 * 视频滑动空闲时，通知到页面视频已经滑动到可以自动播放的状态
		 */
		public void onAutoPlayReady(PlayScrollMonitor monitor, BaseVideoViewWrapper videoViewWrapper);

		/**
		 * 视频滑动空闲时，通知到页面视频已经滑动不可见状态
		 */
		public void onScrollOut(PlayScrollMonitor monitor);

        /**
         * 视频滑动空闲时，通知到页面视频已经滑动到可以自动播放的状态
         */
        public void onItemCentered(PlayScrollMonitor monitor, BaseVideoViewWrapper videoViewWrapper);
	}
	
	public void setScrollListener(ScrollListener scrollListener);
	
	public BaseVideoViewWrapper getPlayingWrapper();

	/**
	 * The wrapper set here is the one the scroll-out check measures after each scroll.
	 */
	public void setPlayingWrapper(BaseVideoViewWrapper videoViewWrapper);
	public void setCheckAutoPlay(boolean checkListAutoPlay);
	
	public boolean isCheckAutoPlay();
	
	/**
	 * 重置PlayScrollMonitor
	 */
	public void reset();
}
