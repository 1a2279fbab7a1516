/*
 * Reports the device's current network type, asking the network utility on each call with the
 * Context given at construction.
 */
package com.welnolio.nfvideo.Data.Manager;

import android.content.Context;

import com.yunfan.base.utils.network.NetworkType;
import com.yunfan.base.utils.network.NetworkUtils;

/**
 * App-wide device data (plugin APP_DATA_MGR): the current network.
 */
public class DataManager {
    private final Context context;

    public DataManager(Context context) {
        this.context = context;
    }

    public NetworkType getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }
}
