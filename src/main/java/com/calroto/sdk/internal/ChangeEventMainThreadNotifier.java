package com.calroto.sdk.internal;

import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.List;

/**
 * Sends a LayerChangeEvent with the given changes to every
 * {@link com.calroto.sdk.listeners.LayerChangeEventListener.MainThread} listener registered with the client.
 */
final class ChangeEventMainThreadNotifier implements Runnable {
    final LayerClientImpl client;
    final List changes;

    ChangeEventMainThreadNotifier(LayerClientImpl client, List changes) {
        this.client = client;
        this.changes = changes;
    }

    @Override
    public void run() {
        // Each listener gets its own LayerChangeEvent over the same changes list; the main thread
        // comes from the caller, not this loop.
        for (LayerChangeEventListener.MainThread listener : client.mainThreadChangeListeners) {
            listener.onEventMainThread(new LayerChangeEvent(client, changes));
        }
    }
}
