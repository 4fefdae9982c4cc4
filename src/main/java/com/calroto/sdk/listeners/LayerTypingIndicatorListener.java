/*
 * Callback a client makes when a user in a conversation signals typing; STARTED is the only
 * indicator.
 */
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

public interface LayerTypingIndicatorListener {
    enum TypingIndicator {
        STARTED
    }

    void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator);
}
