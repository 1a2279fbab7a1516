// Stand-in for the maker's unpublished base library: kinds of network connection.
package com.yunfan.base.utils.network;

/**
 * The current network connection kind.
 */
public enum NetworkType {
    NETWORK_NONE, NETWORK_WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G
}
