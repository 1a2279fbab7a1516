package com.welnolio.nfvideo.Data.CastScreen;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A TV found for casting, shown by its name.
 */
public class CastDevice extends BaseData {
    public String name = "";
}
