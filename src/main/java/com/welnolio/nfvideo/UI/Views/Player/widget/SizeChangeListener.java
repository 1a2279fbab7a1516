package com.welnolio.nfvideo.UI.Views.Player.widget;

/**
 * Told when the player switches item: the film play type (1 feature, 100 clips) and the local
 * index.
 */
public interface SizeChangeListener {
	public void onSwitchIdx(int filmPlayType, int localIdx);
}
