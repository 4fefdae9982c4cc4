package com.calroto.transport.connection;

import com.calroto.transport.events.SyncClient;

/** Disconnects a SyncClient and reports how it went. */
public class Disconnector implements Runnable {
    private final SyncClient client;
    private final Disconnector$Callback callback;

    public Disconnector(SyncClient client, Disconnector$Callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            client.disconnect();
        } catch (RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }
}
