/*
 * The package-private fields are read directly within com.calroto.sdk.internal.tasks. Nothing is
 * checked, so nulls pass through unchanged.
 */
package com.calroto.sdk.internal.tasks;

import com.calroto.transport.events.SyncClient;

/**
 * Holds the session that answers the challenge and the identity token that answers it; the fields
 * are final.
 */
public class AnswerTask$Args {
    final SyncClient session;
    final String answer;

    public AnswerTask$Args(SyncClient session, String answer) {
        this.session = session;
        this.answer = answer;
    }
}
