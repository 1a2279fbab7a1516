/*
 * Values live in the private preferences file named config, so every instance over the same app
 * reads and writes one store.
 */
package com.welnolio.nfvideo.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings (CFG_MGR), kept in SharedPreferences.
 */
public class ConfigManager {
    private final SharedPreferences prefs;

    public ConfigManager(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void setInt(String key, int value) {
        // apply writes to disk in the background, but a getInt right after already sees the new
        // value.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
