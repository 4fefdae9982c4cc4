/*
 * Sorts the device's active connection into a NetworkType, for callers that choose their behaviour
 * by network.
 */
package com.seldeza.chinchin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * NONE without a connected network, WIFI on Wi-Fi or Ethernet, MOBILE otherwise.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no active network, so the result is NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        int type = info.getType();
        // Ethernet is grouped with Wi-Fi; every other connected type counts as MOBILE.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.WIFI;
        }
        return NetworkType.MOBILE;
    }
}
