// Stand-in for the maker's unpublished widget library: content drawn under the status bar.
package com.yunfan.base.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yunfan.base.utils.DensityUtils;

/**
 * Lets a screen draw under a translucent status bar.
 */
public class StatusBarUtils {
    /** Makes the status bar translucent and sizes statusBarView (a spacer) to its height. */
    public static void fitStatusBar(Activity activity, View statusBarView) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(activity);
        statusBarView.setLayoutParams(params);
    }
}
