/*
 * Connects an AbsListView's scroll callbacks to ListPlayScrollMonitor. Only the change to the idle
 * state triggers the scroll-out and centered-item checks, and onScroll is left empty, so no checks
 * run while the list is still moving.
 */
package com.welnolio.nfvideo.UI.Views.Player.scroll;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.yunfan.base.utils.Log;

public class ListViewPlayScrollMonitor extends ListPlayScrollMonitor implements OnScrollListener{

	private static final String TAG = "ListViewPlayScrollMonitor";
	
	public ListViewPlayScrollMonitor(Context context) {
		super(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d(TAG, "onScrollStateChanged scrollState: " + scrollState);
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// The view passed in is the AbsListView itself, so the checks measure that list's
			// bounds and children.
			onListScrollIdle((ViewGroup)view);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
