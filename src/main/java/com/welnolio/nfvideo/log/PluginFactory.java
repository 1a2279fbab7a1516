package com.welnolio.nfvideo.log;

import com.welnolio.nfvideo.plugin.ComponentBase;

/**
 * Creates the log plugins: a named one for the UI, and the unnamed one that the statistics keep
 * their log in.
 */
public class PluginFactory {

    public static ComponentBase getLogPlugin(String name) {
        return new LogPlugin(name);
    }

    public static ComponentBase getDataSinkPlugin() {
        return new LogPlugin(null);
    }
}
