/*
 * Holds a client and a user id and, when run, tells every authentication listener that the client
 * is authenticated as that user, reading the listener collection at run time.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

/**
 * Notifies listeners that they are authenticated.
 */
final class AuthenticatedNotifier implements Runnable {
    final LayerClientImpl client;
    final String userId;

    AuthenticatedNotifier(LayerClientImpl client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public void run() {
        for (LayerAuthenticationListener listener : client.authenticationListeners) {
            listener.onAuthenticated(client, userId);
        }
    }
}
