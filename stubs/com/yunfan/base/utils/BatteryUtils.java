// Stand-in for the maker's unpublished base library: the battery level.
package com.yunfan.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the sticky battery broadcast.
 */
public class BatteryUtils {
    public interface BatteryListener {
        /** level in percent (0-100), plugged as BatteryManager.EXTRA_PLUGGED. */
        void onBatteryInfo(int level, int plugged);
    }

    public static void getBatteryInfo(Context context, BatteryListener listener) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        listener.onBatteryInfo(scale > 0 ? level * 100 / scale : level,
                battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }
}
