// Stand-in for the maker's unpublished base library: the auto-rotate setting.
package com.yunfan.base.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system auto-rotate setting.
 */
public class OrientationUtils {
    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
