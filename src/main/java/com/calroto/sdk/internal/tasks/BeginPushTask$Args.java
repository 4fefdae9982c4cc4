/*
 * Holds the session a BeginPushTask starts a push on, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class BeginPushTask$Args {
    final SyncClient session;

    public BeginPushTask$Args(SyncClient session) {
        this.session = session;
    }
}
