/*
 * Ends a push call started by SyncClient.beginPush. Whatever the outcome, it clears the client's
 * pending call and releases its latch. It then reopens the channel through reconnect when the
 * client's error handler allows it.
 */
package com.calroto.transport.events;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 * Completion callback for the pending sync call.
 */
final class PendingCallCallback implements Callback {
    final SyncClient client;

    PendingCallCallback(SyncClient client) {
        this.client = client;
    }

    @Override
    public final void onFailure(Request request, IOException exception) {
        // Clearing the pending call comes first because beginPush, reached through reconnect, does
        // nothing while one is set. The latch is counted down before reconnect replaces it, so a
        // cancelPush waiting on the old latch returns.
        SyncClient.setPendingCall(this.client, null);
        if (this.client.latch != null) {
            this.client.latch.countDown();
        }
        // After cancelPush the handler answers false, so a cancelled call is not reopened.
        if (this.client.errorHandler.shouldRetry(exception)) {
            // A reconnect failure is printed and swallowed, not rethrown.
            try {
                this.client.reconnect();
            } catch (TransportException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onResponse(Response response) {
        boolean retry = true;
        // Any other exception from handleResponse still propagates, but only after the finally
        // block runs.
        try {
            // A failed status or a read failure arrives here as a TransportException.
            SyncClient.handleResponse(this.client, response);
        } catch (TransportException ex) {
            retry = false;
            // Challenge errors are expected and not printed.
            if (ex.severity != ErrorSeverity.RETRYABLE_CHALLENGE) {
                ex.printStackTrace();
            }
        } finally {
            SyncClient.setPendingCall(this.client, null);
            if (this.client.latch != null) {
                this.client.latch.countDown();
            }
            // The error handler is always consulted; a failed response never reconnects.
            if (this.client.errorHandler.shouldRetry(new Throwable(response.toString())) && retry) {
                try {
                    this.client.reconnect();
                } catch (TransportException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
