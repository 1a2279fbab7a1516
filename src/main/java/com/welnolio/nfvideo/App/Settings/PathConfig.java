package com.welnolio.nfvideo.App.Settings;

import com.welnolio.nfvideo.App.FilmtalentApplication;

/**
 * Where the app keeps its files, under its files dir.
 */
public class PathConfig {
    private static final String ROOT = FilmtalentApplication.getAppContext().getFilesDir().getAbsolutePath();
    /** The downloaded package of a newer version. */
    public static final String apkFile = ROOT + "/upgrade/nfvideo.apk";
    /** The live engine's files. */
    public static final String liveEngineDir = ROOT + "/live";
}
