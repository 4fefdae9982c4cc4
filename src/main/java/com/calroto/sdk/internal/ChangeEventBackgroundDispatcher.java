package com.calroto.sdk.internal;

import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.List;

/**
 * Sends a LayerChangeEvent with the given changes to every
 * {@link com.calroto.sdk.listeners.LayerChangeEventListener.BackgroundThread} listener registered with the client.
 */
final class ChangeEventBackgroundDispatcher implements Runnable {
    final LayerClientImpl client;
    final List changes;

    ChangeEventBackgroundDispatcher(LayerClientImpl client, List changes) {
        this.client = client;
        this.changes = changes;
    }

    @Override
    public void run() {
        // Each listener gets a fresh LayerChangeEvent over the same changes list, on whatever
        // thread executes this runnable.
        for (LayerChangeEventListener.BackgroundThread listener : client.backgroundChangeListeners) {
            listener.onEventAsync(new LayerChangeEvent(client, changes));
        }
    }
}
