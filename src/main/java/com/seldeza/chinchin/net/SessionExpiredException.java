/*
 * Construction has side effects: it deauthenticates and disconnects the LayerManager's client,
 * then starts the authentication flow.
 */
package com.seldeza.chinchin.net;

import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.util.AppContext;
import com.seldeza.chinchin.util.AppUtils;
import com.calroto.sdk.LayerClient;

import retrofit.RetrofitError;

public class SessionExpiredException extends Throwable {
    public SessionExpiredException(RetrofitError cause) {
        LayerManager layerManager = LayerManager.getInstance();
        LayerClient layerClient = layerManager.getClient();

        // Each step checks state first, so an already signed-out or disconnected client is left as
        // it is.
        if (layerClient.isAuthenticated()) {
            layerClient.deauthenticate();
        }

        if (layerClient.isConnected()) {
            layerClient.disconnect();
        }

        AppUtils.startAuthentication(AppContext.getContext());
    }
}
