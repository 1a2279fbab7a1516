package com.welnolio.nfvideo.common;

/**
 * App-wide names.
 */
public class AppKeys {
    /** The tag of the app's log lines. */
    public static final String APP_TAG = "NFVideo";
}
