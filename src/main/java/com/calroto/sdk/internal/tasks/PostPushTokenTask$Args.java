/*
 * Carries the client, the session and the push token string a PostPushTokenTask registers; all
 * three are fixed at construction.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.transport.events.SyncClient;

public class PostPushTokenTask$Args {
    final LayerClientImpl client;
    final SyncClient session;
    final String token;

    public PostPushTokenTask$Args(LayerClientImpl client, SyncClient session, String token) {
        this.client = client;
        this.session = session;
        this.token = token;
    }
}
