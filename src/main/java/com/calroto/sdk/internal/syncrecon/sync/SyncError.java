/*
 * Wraps a sync failure as an Error, keeping the source object and, when the cause is a
 * TransportException, that exception's response status; otherwise the status stays null.
 */
package com.calroto.sdk.internal.syncrecon.sync;

import com.calroto.transport.events.ResponseStatus;
import com.calroto.transport.events.TransportException;

public class SyncError extends Error {
    private final Object source;
    private final ResponseStatus transportError;

    public SyncError(final Object source, final Throwable cause, final String message) {
        super(message, cause);
        this.source = source;
        if (cause != null && (cause instanceof TransportException)) {
            transportError = ((TransportException) cause).getStatus();
        } else {
            transportError = null;
        }
    }
}
