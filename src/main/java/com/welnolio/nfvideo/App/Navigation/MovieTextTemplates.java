/*
 * HTML-styled String.format templates that color the name given as %1$s and append a fixed Chinese
 * suffix.
 */
package com.welnolio.nfvideo.App.Navigation;

public class MovieTextTemplates {

    // 影人的导演作品格式
    public static final String DIRECTED_MOVIES_FORMAT =
            "<font color=\"#69be87\">%1$s</font>导过的电影";

    // 影人的演员作品格式
    public static final String ACTED_MOVIES_FORMAT = "<font color=\"#69be87\">%1$s</font>演过的电影";
}
