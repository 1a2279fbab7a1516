package com.welnolio.nfvideo.UI.Views.Player.Cast;

import com.welnolio.nfvideo.Data.CastScreen.CastDevice;

/**
 * CastPlayer converts playOffsetMillis to whole seconds and ignores a null device apart from
 * clearing progress.
 */
public interface CastPlayerControls {

	/**
	 * @param vid 播放视频id
	 * @param definition 播放定义
	 * @param playOffsetMillis 播放偏移位置, 以毫秒为单位
	 * @param title 视频标题
	 */
	void playVideo(String vid, int definition, int playOffsetMillis, String title);
	
	/**
	 * 设置CastPlayer是否显示选集按钮
	 * @param visible
	 */
	void setSelectVisible(boolean visible);
	
	/**
	 * 设置CastPlayer是否显示下一个按钮
	 * @param visible
	 */
	void setNextVisible(boolean visible);	
	
	void stopVideo();
	
	void enterFullScreen();
	
	void exitFullScreen();
	
	void setCastDevice(CastDevice dev);
	
	/**
	 * 设置投屏视屏画质
	 * @param resoluIndex
	 */
	void setResolution(int resoluIndex);
}
