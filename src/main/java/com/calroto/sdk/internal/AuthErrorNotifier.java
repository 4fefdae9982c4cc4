/*
 * Captures a client and an authentication error so that running it later reports that one error to
 * each authentication listener of the client, in the collection's iteration order.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

/**
 * Notifies listeners of authentication errors.
 */
final class AuthErrorNotifier implements Runnable {
    final LayerClientImpl client;
    final LayerException error;

    AuthErrorNotifier(LayerClientImpl client, LayerException error) {
        this.client = client;
        this.error = error;
    }

    @Override
    public void run() {
        for (LayerAuthenticationListener listener : client.authenticationListeners) {
            listener.onAuthenticationError(client, error);
        }
    }
}
