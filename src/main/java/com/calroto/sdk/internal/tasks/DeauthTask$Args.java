/*
 * Holds the session a DeauthTask deauthenticates, fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

public class DeauthTask$Args {
    final SyncClient session;

    public DeauthTask$Args(SyncClient session) {
        this.session = session;
    }
}
