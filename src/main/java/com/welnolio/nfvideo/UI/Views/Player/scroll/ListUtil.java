/*
 * Finds the direct child of a list whose vertical center, in window coordinates, is closest to the
 * list's own vertical center. Children are scanned in order, and a list with no children gives
 * null.
 */
package com.welnolio.nfvideo.UI.Views.Player.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.yunfan.base.utils.Log;

public class ListUtil {

	private static final String TAG = "ListMonitor-ListUtil";
	
	/**
	 * Example: list center 500 and child centers 300, 520 and 700 give distances 200, 20 and 200,
	 * so the second child is returned.
	 */
	public static View findCenterItemView(ViewGroup listView) {
		int listCenterY = getCenterY((View)listView);
		
		View minDistanceView = null;
		int min = Integer.MAX_VALUE;
		int itemCenterY;
		View itemView;
		int distanceTemp;
		int childCount = listView.getChildCount();
		Log.d(TAG, "findCenterItemView centerList: " + listCenterY);
		for(int i=0; i < childCount; i++) {
			itemView = listView.getChildAt(i);
			itemCenterY = getCenterY(itemView);
			distanceTemp = Math.abs(itemCenterY - listCenterY);
			// The strict comparison keeps the earlier child when two distances tie.
			if (distanceTemp < min) {
				min = distanceTemp;
				minDistanceView = itemView;
			}
		}
		return minDistanceView;
	}
	
	public static int getCenterY(View view) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		int viewTop = xy[1];
		// Integer division: a view at top 10 with height 25 gives center 22.
		return viewTop + view.getHeight() / 2;
	}
	
}
