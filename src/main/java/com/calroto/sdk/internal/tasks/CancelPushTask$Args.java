/*
 * Holds the session a CancelPushTask cancels a push on, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class CancelPushTask$Args {
    final SyncClient session;

    public CancelPushTask$Args(SyncClient session) {
        this.session = session;
    }
}
