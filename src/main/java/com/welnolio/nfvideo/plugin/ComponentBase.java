package com.welnolio.nfvideo.plugin;

import android.content.Context;

/**
 * A plugin that the app registers on start under the name its PluginInfo carries.
 */
public interface ComponentBase {

    void initPlugin(Context context, String logPath);

    void uninitPlugin();

    PluginInfo getPluginInfo();

    /**
     * Returns this plugin when pluginName is its name, else null.
     */
    ComponentBase queryPlugin(String pluginName);
}
