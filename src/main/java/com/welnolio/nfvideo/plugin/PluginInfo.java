package com.welnolio.nfvideo.plugin;

/**
 * What a plugin is known by: its name.
 */
public class PluginInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
