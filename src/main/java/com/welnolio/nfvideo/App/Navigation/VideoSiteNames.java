/*
 * Holds the twelve site identifiers as one static list built when the class loads.
 */
package com.welnolio.nfvideo.App.Navigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSiteNames {

    private static final String[] SITE_NAMES = new String[] {"acfun", "bili", "iqiyi",
            "qq", "youku", "tudou", "soku", "le", "mgtv", "iTunes", "baiduv", "baidup"};

    /**
     * An ArrayList copy of the array, so it can be changed; lookups compare case-sensitively, as
     * with "iTunes".
     */
    public static final List<String> SITE_LIST = new ArrayList<>(Arrays.asList(SITE_NAMES));

}
