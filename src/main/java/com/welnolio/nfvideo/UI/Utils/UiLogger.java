/*
 * Forwards UI log messages at five levels to the log plugin registered under LOG_UI, fetching that
 * plugin on first use and caching it. When the plugin is not available, each call drops the
 * message and the lookup is tried again on the next call.
 */
package com.welnolio.nfvideo.UI.Utils;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.log.LogPlugin;

/**
 * 界面日志
 */
public class UiLogger {
    private static final String LOG_TAG = "UILog";

    private static LogPlugin logger = null;
    private static LogPlugin getLogger() {
        // Locks on the constant tag string so that only one thread runs the lookup and assignment
        // at a time.
        synchronized (LOG_TAG) {
            if (null == logger) {
                logger = (LogPlugin)FilmtalentApplication.queryPlugin("LOG_UI");
            }
            return logger;
        }
    }

    public static void verbose(String tag, String msg){
        if (null == getLogger())
            return;
        getLogger().verbose(tag , msg);
    }
    public static void debug(String tag, String msg){
        if (null == getLogger())
            return;
        getLogger().debug(tag , msg);
    }
    public static void info(String tag, String msg){
        if (null == getLogger())
            return;
        getLogger().info(tag , msg);
    }
    public static void warning(String tag, String msg){
        if (null == getLogger())
            return;
        getLogger().warning(tag , msg);
    }
    public static void error(String tag, String msg){
        if (null == getLogger())
            return;
        getLogger().error(tag , msg);
    }

}
