/*
 * Passes connection outcomes from a Connector to the ConnectionManager. Success notifies the
 * observer. Failure notifies it too, then reports a LayerException to the error handler, with the
 * message picked by the failure cause. Retries are only logged. Both success and failure clear the
 * manager's connectTask afterwards.
 */
package com.calroto.sdk.internal.utils;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.transport.connection.Connector;
import com.calroto.transport.connection.Connector$Listener;

final class ConnectionListener implements Connector$Listener {
    final ConnectionManager connectionManager;

    ConnectionListener(ConnectionManager manager) {
        this.connectionManager = manager;
    }

    @Override
    public final void onStart(Connector connector) {}

    @Override
    public final void onConnected(Connector connector) {
        try {
            connectionManager.observer.onConnected();
        } finally {
            connectionManager.connectTask.set(null);
        }
    }

    @Override
    public final void onFailure(Connector connector, int cause, Throwable throwable) {
        try {
            connectionManager.observer.onConnectFailed();
            // Cause 1 reports "Cancelled", cause 2 "Too many retries", and cause 3 a plain
            // CANNOT_CONNECT_TO_HOST wrapping the throwable; each cause is first translated
            // through CAUSE_CODES.
            switch (ConnectionErrorMaps.CAUSE_CODES[cause - 1]) {
                case 1:
                    connectionManager.errorHandler.onError(new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, "Cancelled", throwable));
                    break;
                case 2:
                    connectionManager.errorHandler.onError(new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, "Too many retries", throwable));
                    break;
                case 3:
                    connectionManager.errorHandler.onError(new LayerException(LayerException.Type.CANNOT_CONNECT_TO_HOST, throwable));
                    break;
            }
        } finally {
            // In finally so the connect task is released even when the observer or error handler
            // throws.
            connectionManager.connectTask.set(null);
        }
    }

    @Override
    public final void onRetry(Connector connector, long l, Throwable throwable) {
        // l is the delay before the next attempt in milliseconds, so 2000 logs "Retrying
        // connection in 2000 ms...".
        Log.log(ConnectionManager.TAG, String.format("Retrying connection in %d ms...", Long.valueOf(l)), throwable);
    }
}
