/*
 * Connection listener that starts authentication whenever a connection comes up without an
 * authenticated session, and reports connection errors.
 */
package com.seldeza.chinchin.layer;

import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Strings;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerConnectionListener;

public class LayerConnectionHandler implements LayerConnectionListener {

    @Override
    public void onConnectionConnected(LayerClient layerClient) {
        // Only unauthenticated clients are asked to authenticate, so a reconnect with a valid
        // session does nothing more.
        if (!layerClient.isAuthenticated()) {
            layerClient.authenticate();
        }
    }

    @Override
    public void onConnectionDisconnected(LayerClient layerClient) {

    }

    @Override
    public void onConnectionError(LayerClient layerClient, LayerException e) {
        Logger.reportError("App-Layer", "onConnectionError#" + Strings.nullToEmpty(e.getMessage()), e);
    }
}
