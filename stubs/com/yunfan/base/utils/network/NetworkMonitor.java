// Stand-in for the maker's unpublished base library: watches network changes.
package com.yunfan.base.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Listens for connectivity broadcasts and tells its listener when the network kind changes.
 */
public class NetworkMonitor {
    public interface NetworkChangeListener {
        void onNetworkChanged(NetworkType currNetwork);
    }

    private final Context context;
    private NetworkChangeListener listener;
    private NetworkType networkType;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            NetworkType type = NetworkUtils.getNetworkType(context);
            if (type != networkType) {
                networkType = type;
                if (listener != null) {
                    listener.onNetworkChanged(type);
                }
            }
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
        networkType = NetworkUtils.getNetworkType(context);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void release() {
        context.unregisterReceiver(receiver);
    }
}
