/*
 * Wraps a client so that running it reports a connection to each connection listener read from the
 * client at run time; running it again notifies again.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.listeners.LayerConnectionListener;

/**
 * Notifies listeners that a connection has been established.
 */
final class ConnectedNotifier implements Runnable {
    final LayerClientImpl client;

    ConnectedNotifier(LayerClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        for (LayerConnectionListener listener : client.connectionListeners) {
            listener.onConnectionConnected(client);
        }
    }
}
