/*
 * Holds the session a ConnectTask connects, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class ConnectTask$Args {
    final SyncClient session;

    public ConnectTask$Args(SyncClient session) {
        this.session = session;
    }
}
