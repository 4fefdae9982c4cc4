/*
 * Handles each server push by checking that its :path header fully matches SyncClient.PATH_PATTERN
 * and parsing the first captured group as the stream UUID. The client then decodes the push into
 * an EventRecord, the record is tagged with that UUID, and it is passed to the callback together
 * with the conversation and message identifier headers. Failures go to the callback's error
 * methods instead of propagating.
 */
package com.calroto.transport.events;

import com.net.push.PushListener;
import com.net.push.PushRequest;
import java.util.UUID;
import java.util.regex.Matcher;

final class PushHandler implements PushListener {
    final SyncClient client;
    final SyncCallback callback;

    PushHandler(SyncClient syncClient, SyncCallback syncCallback) {
        this.client = syncClient;
        this.callback = syncCallback;
    }

    @Override
    public final boolean handlePush(PushRequest request) {
        try {
            String path = request.header(":path");
            if (path == null) {
                throw new IllegalStateException("push with no path");
            }
            Matcher matcher = SyncClient.PATH_PATTERN.matcher(path);
            if (!matcher.matches()) {
                throw new IllegalStateException("push from unexpected path ".concat(String.valueOf(path)));
            }
            // A malformed group makes UUID.fromString throw IllegalArgumentException, which the
            // generic catch routes to onError.
            UUID uuid = UUID.fromString(matcher.group(1));
            String conversationIdentifier = request.header(":conversation_identifier");
            String messageIdentifier = request.header(":message_identifier");
            EventRecord event = this.client.decodePush(request);
            event.setStreamId(uuid);
            this.callback.onPushEvent(conversationIdentifier, messageIdentifier, event);
        } catch (TransportException e) {
            // Retryable challenges are not reported to the callback.
            if (e.severity != ErrorSeverity.RETRYABLE_CHALLENGE) {
                this.callback.onTransportError(e);
            }
        } catch (Exception exception) {
            this.callback.onError(exception);
        }
        // Also reached after any caught exception, so the push is reported as handled either way.
        return true;
    }
}
