/*
 * On each broadcast, reads the current network type through NetworkUtils, logs it and stores its
 * enum name under the "NETWORK_TYPE" preference in AppState. Each new value overwrites the
 * previous one.
 */
package com.seldeza.chinchin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.seldeza.chinchin.app.AppState;
import com.seldeza.chinchin.util.NetworkType;
import com.seldeza.chinchin.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        NetworkType networkType = NetworkUtils.getNetworkType(context);
        Log.d("NETWORK_TYPE", "onReceive " + networkType);
        AppState.getInstance().putPreference("NETWORK_TYPE", networkType.name());
    }

}
