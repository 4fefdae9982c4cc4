/*
 * Immutable pair of a user id and that user's recipient status for one message; the constructor
 * fixes both, and afterwards they can only be read.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.messaging.Message;

/**
 * One recipient's status of a message, as stored in message_recipient_status.
 */
public class MessageRecipientImpl {
    private final String userId;
    private final Message.RecipientStatus status;

    public MessageRecipientImpl(String userId, Message.RecipientStatus status) {
        this.userId = userId;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public Message.RecipientStatus getStatus() {
        return status;
    }
}
