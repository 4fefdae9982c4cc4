/*
 * Running it tells each connection listener, read from the client at run time, that the client
 * disconnected, passing the client itself as the source.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerConnectionListener;

/**
 * Notifies listeners that the client has disconnected.
 */
final class DisconnectedNotifier implements Runnable {
    final LayerClientImpl client;

    DisconnectedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        for (LayerConnectionListener listener : client.connectionListeners) {
            listener.onConnectionDisconnected(client);
        }
    }
}
