package com.welnolio.nfvideo.App.Navigation;

/**
 * Keys of settings kept by the config manager (CFG_MGR).
 */
public class PrefKeys {
    /**
     * The preferred play definitions, most wanted first; each holds a definition type
     * (1 1080p, 2 720p, 4 540p, 8 360p) or 0 when unset.
     */
    public static final String[] definitionNames = {
            "definition_first", "definition_second", "definition_third", "definition_fourth"
    };
}
