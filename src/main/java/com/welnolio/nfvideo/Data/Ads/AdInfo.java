package com.welnolio.nfvideo.Data.Ads;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply of ads: the ads shown and the total the server holds.
 */
public class AdInfo extends BaseData {
    public int total;
    public List<AdsInfo> items = new ArrayList<AdsInfo>();
}
