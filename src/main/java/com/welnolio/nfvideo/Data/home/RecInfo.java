package com.welnolio.nfvideo.Data.home;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.BlockInfo;

/**
 * A recommendation of the home page: one block of resources.
 */
public class RecInfo extends BaseData {
    public BlockInfo blockInfo;
}
