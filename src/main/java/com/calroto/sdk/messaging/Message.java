/*
 * Besides its conversation, parts, sender and send time, a message has a position and a
 * RecipientStatus per user. That status is read as a map for all recipients or for one user id,
 * and Property names the fields queries may test.
 */
package com.calroto.sdk.messaging;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.query.Queryable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A message in a conversation, made of parts.
 */
public interface Message extends LayerObject {
    enum Property implements Queryable.Property {
        CONVERSATION, IS_UNREAD, POSITION
    }

    enum RecipientStatus {
        PENDING, SENT, DELIVERED, READ
    }

    Conversation getConversation();

    List<MessagePart> getMessageParts();

    Actor getSender();

    Date getSentAt();

    long getPosition();

    boolean isDeleted();

    Map<String, RecipientStatus> getRecipientStatus();

    RecipientStatus getRecipientStatus(String userId);

    void markAsRead();

    void delete(LayerClient.DeletionMode mode);
}
