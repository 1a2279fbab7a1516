package com.welnolio.nfvideo.Statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnolio.nfvideo.App.FilmtalentApplication;

/**
 * Each user's total play time in seconds, as text, kept in SharedPreferences ("0" when none).
 */
public class PlayTimeStore {

    public static String get(String userId) {
        return prefs().getString(userId, "0");
    }

    public static void put(String userId, String seconds) {
        prefs().edit().putString(userId, seconds).apply();
    }

    private static SharedPreferences prefs() {
        return FilmtalentApplication.getAppContext().getSharedPreferences("play_time", Context.MODE_PRIVATE);
    }
}
