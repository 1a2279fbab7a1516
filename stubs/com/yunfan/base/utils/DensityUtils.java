// Stand-in for the maker's unpublished base library: dp/px conversion and screen sizes.
package com.yunfan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Converts between dp and pixels and reads the screen's sizes.
 */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Hides the status and navigation bars over the given view's window (full screen play). */
    public static void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Display changes of an activity; the stand-in reads the metrics on each call instead. */
    public static void register(Activity activity) {
    }

    public static void unregister(Activity activity) {
    }
}
