/*
 * Packages an authentication challenge with its client as a Runnable that, when run, hands the
 * same challenge string to each listener in the client's authentication listener collection, in
 * iteration order.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerAuthenticationListener;

/**
 * Notifies listeners that an authentication challenge has been received.
 */
final class AuthChallengeNotifier implements Runnable {
    final LayerClientImpl client;
    final String challenge;

    AuthChallengeNotifier(LayerClientImpl client, String challenge) {
        this.client = client;
        this.challenge = challenge;
    }

    @Override
    public void run() {
        for (LayerAuthenticationListener listener : client.authenticationListeners) {
            listener.onAuthenticationChallenge(client, challenge);
        }
    }
}
