/*
 * Holds the session an AuthTask authenticates, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class AuthTask$Args {
    final SyncClient session;

    public AuthTask$Args(SyncClient session) {
        this.session = session;
    }
}
