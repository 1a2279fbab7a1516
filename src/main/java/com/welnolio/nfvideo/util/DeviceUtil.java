/*
 * The first call reads the saved id, or makes and saves a new random UUID; later calls return the
 * cached static copy. synchronized keeps two first callers from making two ids.
 */
package com.welnolio.nfvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnolio.nfvideo.App.FilmtalentApplication;

import java.util.UUID;

/**
 * The id of this device: made once at random and kept in SharedPreferences.
 */
public class DeviceUtil {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = FilmtalentApplication.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // apply saves in the background; this process keeps using the cached id either
                // way.
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }
}
