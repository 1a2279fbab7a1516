package com.welnolio.nfvideo.Data.Video;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One image in the four aspect ratios of the phone layouts (urls, "" when missing).
 */
public class SimpleImage extends BaseData {
    public String img_16_9 = "";
    public String img_3_2 = "";
    public String img_3_4 = "";
    public String img_1_1 = "";
}
