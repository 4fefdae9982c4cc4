/*
 * Delivers one object error to every object-exception listener of the client when run.
 */
package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.listeners.LayerObjectExceptionListener;

/**
 * Notifies listeners that errors occurred.
 */
final class ObjectErrorNotifier implements Runnable {
    final LayerClientImpl client;
    final LayerObjectException error;

    ObjectErrorNotifier(LayerClientImpl client, LayerObjectException error) {
        this.client = client;
        this.error = error;
    }

    @Override
    public void run() {
        // The field's declared type already matches, so this test fails only for a null error, and
        // then no listener is called.
        if (error instanceof LayerObjectException) {
            for (LayerObjectExceptionListener listener : client.objectExceptionListeners) {
                listener.onObjectError(client, error);
            }
        }
    }
}
