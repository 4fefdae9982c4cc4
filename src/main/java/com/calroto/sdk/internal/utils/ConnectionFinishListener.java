/*
 * Handles the end of a disconnect: success and failure alike notify the manager's observer that it
 * is disconnected, then clear the manager's pending disconnect task.
 */
package com.calroto.sdk.internal.utils;

import com.calroto.transport.connection.Disconnector$Callback;

final class ConnectionFinishListener implements Disconnector$Callback {
    final ConnectionManager connectionManager;

    ConnectionFinishListener(ConnectionManager manager) {
        this.connectionManager = manager;
    }

    @Override
    public final void onSuccess() {
        try {
            connectionManager.observer.onDisconnected();
        } finally {
            // Done in finally so the task slot is freed even if the observer throws.
            connectionManager.disconnectTask.set(null);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        try {
            connectionManager.observer.onDisconnected();
        } finally {
            connectionManager.disconnectTask.set(null);
        }
    }
}
