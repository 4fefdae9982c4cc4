/*
 * The Property values name what a query Predicate or SortDescriptor may test. send takes either a
 * message, optionally with a progress listener for its parts, or a typing indicator; delete takes
 * the client's deletion mode.
 */
package com.calroto.sdk.messaging;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerProgressListener;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.query.Queryable;

import java.util.List;

/**
 * A conversation between participants (user ids), holding messages.
 */
public interface Conversation extends LayerObject {
    enum Property implements Queryable.Property {
        PARTICIPANTS, LAST_MESSAGE_RECEIVED_AT
    }

    List<String> getParticipants();

    Message getLastMessage();

    void send(Message message);

    void send(Message message, LayerProgressListener listener);

    void send(LayerTypingIndicatorListener.TypingIndicator indicator);

    void delete(LayerClient.DeletionMode mode);
}
