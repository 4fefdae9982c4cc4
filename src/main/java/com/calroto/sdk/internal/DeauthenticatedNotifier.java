/*
 * Runs the deauthenticated callback for each authentication listener of the client, writing one
 * debug line on entry and one before each listener.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.internal.utils.Log;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

/**
 * Notifies that the user is no longer authenticated.
 */
final class DeauthenticatedNotifier implements Runnable {
    final LayerClientImpl client;

    DeauthenticatedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        Log.debug(LayerClientImpl.TAG, "invoking callback for deauthenticated: run");
        // With no listeners registered only the entry line is logged, so the count of per-listener
        // lines shows how many listeners were reached.
        for (LayerAuthenticationListener listener : client.authenticationListeners) {
            Log.debug(LayerClientImpl.TAG, "invoking callback for deauthenticated: listener");
            listener.onDeauthenticated(client);
        }
    }
}
