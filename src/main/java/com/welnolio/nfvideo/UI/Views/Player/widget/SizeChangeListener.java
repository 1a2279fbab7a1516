package com.welnolio.nfvideo.UI.Views.Player.widget;

/**
 * This receives the new width and height as w and h.
 */
public interface SizeChangeListener {
	public void onSizeChanged(int w, int h);
}
