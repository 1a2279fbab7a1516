package com.welnolio.nfvideo.App.Settings;

import android.content.Context;

/**
 * Where the app keeps its files, under its files dir; set at the app's start.
 */
public class PathConfig {
    /** The downloaded package of a newer version. */
    public static String apkFile;
    /** The live engine's files. */
    public static String liveEngineDir;

    public static void init(Context context) {
        String root = context.getFilesDir().getAbsolutePath();
        apkFile = root + "/upgrade/nfvideo.apk";
        liveEngineDir = root + "/live";
    }
}
