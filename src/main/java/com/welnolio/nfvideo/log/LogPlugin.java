/*
 * The five level methods all funnel into log. It filters by priority and prints to the Android
 * log; in mode 1 it also opens the file, appends one line and closes it again on every call. log
 * is synchronized, so lines from different threads of one plugin do not interleave.
 */
package com.welnolio.nfvideo.log;

import android.content.Context;
import android.util.Log;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.plugin.ComponentBase;
import com.welnolio.nfvideo.plugin.PluginInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A log plugin: writes messages at or above its level (android.util.Log priorities, VERBOSE by
 * default) to the Android log and, in mode 1, also appends them to log.txt in its log dir (a
 * relative dir lies under the app's files dir).
 */
public class LogPlugin implements ComponentBase {
    private final PluginInfo pluginInfo = new PluginInfo();
    private String logDir;
    private int level = Log.VERBOSE;
    private int mode;

    /**
     * Package-private: PluginFactory builds these, with a null name for the data-sink plugin,
     * whose queryPlugin then returns null for every name.
     */
    LogPlugin(String name) {
        pluginInfo.setName(name);
    }

    @Override
    public void initPlugin(Context context, String logPath) {
        // A null path keeps whatever dir was set before.
        if (logPath != null) {
            logDir = logPath;
        }
    }

    @Override
    public void uninitPlugin() {
    }

    @Override
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @Override
    public ComponentBase queryPlugin(String pluginName) {
        return pluginName.equals(pluginInfo.getName()) ? this : null;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public void warning(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private synchronized void log(int priority, String tag, String msg) {
        // Priorities rise from VERBOSE 2 to ERROR 6; after setLevel(Log.WARN), verbose, debug and
        // info calls are dropped.
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, msg);
        if (mode != 1 || logDir == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.isAbsolute()) {
            // A relative dir is resolved again on each call, so a setLogDir takes effect from the
            // next message.
            dir = new File(FilmtalentApplication.getAppContext().getFilesDir(), logDir);
        }
        dir.mkdirs();
        try {
            Writer out = new FileWriter(new File(dir, "log.txt"), true);
            try {
                // Each line holds the epoch milliseconds, the numeric priority, then the tag and
                // the message; a warning shows 5.
                out.write(System.currentTimeMillis() + " " + priority + " " + tag + ": " + msg + "\n");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write is reported to the Android log under the caller's tag, and that
            // message is not retried.
            Log.e(tag, "can't write the log file: " + e);
        }
    }
}
