/*
 * Each instance makes one controller and returns that same one from every getController call;
 * uninitPlugin stops it, letting any bound download service go.
 */
package com.welnolio.nfvideo.Upgrade;

import android.content.Context;

import com.welnolio.nfvideo.plugin.ComponentBase;
import com.welnolio.nfvideo.plugin.PluginInfo;

/**
 * The upgrade plugin (UPGRADE_MGR): hands out the controller that checks for a newer version and
 * downloads it.
 */
public class UpgradeManager implements UpgradeComponent {
    private final PluginInfo pluginInfo = new PluginInfo();
    private final UpgradeController controller = new UpgradeControllerImpl();

    @Override
    public void initPlugin(Context context, String logPath) {
        // Sets only the name and does not call the controller's init. Until this runs the name is
        // null, so queryPlugin returns null for any name.
        pluginInfo.setName("UPGRADE_MGR");
    }

    @Override
    public void uninitPlugin() {
        controller.stop();
    }

    @Override
    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @Override
    public ComponentBase queryPlugin(String pluginName) {
        return pluginName.equals(pluginInfo.getName()) ? this : null;
    }

    @Override
    public UpgradeController getController() {
        return controller;
    }
}
