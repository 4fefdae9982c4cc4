/*
 * Holds the session a DisconnectTask disconnects, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class DisconnectTask$Args {
    final SyncClient session;

    public DisconnectTask$Args(SyncClient session) {
        this.session = session;
    }
}
