/*
 * Abstract FrameLayout that hosts one player-specific content view and links it to a
 * VideoPlayerPresenter. Each constructor tags the view and asks the subclass for its content,
 * which then fills the whole frame. Subclasses supply play, pause, resume, network reactions and
 * the bean used to set up the presenter. The presenter is injected later through a setter, and the
 * current task key is read from it.
 */
package com.welnolio.nfvideo.UI.Views.Player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.yunfan.base.utils.network.NetworkType;

public abstract class BaseVideoViewWrapper extends FrameLayout {

	public static final String	TAG = "BaseVideoViewWrapper";
	
	protected VideoPlayerPresenter presenter;
	private View contentView;
	
	public BaseVideoViewWrapper(Context context) {
		super(context);
		init(context);
	}
	
	public BaseVideoViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseVideoViewWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setTag(TAG);
		
		// This runs inside the constructor, so a subclass's createContentView executes before that
		// subclass's field initializers and constructor body. It must not rely on them, and view
		// fields it assigns must not have initializers, or those initializers would reset them to
		// null.
		contentView = createContentView(context, this);
		if (contentView != null) {
			// The -1 values are MATCH_PARENT for both width and height, so the content fills the
			// frame.
			addView(contentView, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	protected abstract View createContentView(Context ctx, ViewGroup viewParent);
	
	public abstract void onNetworkChanged(NetworkType currNetwork);
	
	public abstract void startPlay();
	
	public abstract void pausePlay();
	
	public abstract void resumePlay();
	
	/**获取用于初始化presenter的videoPlayBean*/
	public abstract VideoPlayBean getInitVideoPlayBean();
	
	public void setVideoPlayerPresenter(VideoPlayerPresenter presenter) {
		this.presenter = presenter;
	}
	
	public void hideContent() {
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}
	
	public void showContent() {
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns null when no presenter has been set yet or when the presenter has no current bean.
	 */
	public String getPlayTaskKey() {
		if (presenter != null) {
			VideoPlayBean bean = presenter.getCurrentPlayBean();
			if (bean != null) {
				return bean.taskId;
			}
		}
		
		return null;
	}
}
