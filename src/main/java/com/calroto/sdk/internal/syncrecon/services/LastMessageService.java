/*
 * Recomputes the last message of each cached conversation whose id is given. It reads the
 * conversation and last-message URIs through the supplied persistence and resolves the objects
 * through the cache. Conversations that change are gathered and written back to the cache in a
 * single put under the given transaction. The method is synchronized on the class, so concurrent
 * callers run one at a time.
 */
package com.calroto.sdk.internal.syncrecon.services;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.Changeable;
import com.calroto.sdk.internal.messaging.ChangeableCache;
import com.calroto.sdk.internal.messaging.ChangeableTransaction;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;
import com.calroto.sdk.messaging.Message;

import java.util.LinkedList;
import java.util.List;

public class LastMessageService {

    /**
     * Updates the most recent messages for the given conversations
     */
    public static synchronized void updateLastMessages(
            final SQLiteDatabase db,
            final Iterable<Long> conversationIds,
            final LastMessageService$Persistence persistence,
            final ChangeableCache cache,
            final ChangeableTransaction ct) {
        // Collects only conversations whose last message actually changed, so unchanged ones are
        // not written back.
        final List<Changeable> changeables = new LinkedList<>();
        for (final Long cId : conversationIds) {
            final Uri cUri = persistence.getConversationUri(db, cId);
            if (cUri == null) continue;

            final ConversationImpl c = cache.getConversation(cUri);
            if (c == null) continue;

            final Uri newLastMessageUri = persistence.getLastMessageUri(db, cId);
            final Message currentLastMessage = c.getLastMessage();

            // No message any more, so clear the last message
            if (currentLastMessage != null && newLastMessageUri == null) {
                c.setLastMessage((Message) null);
                changeables.add(c);
                continue;
            }

            // Reaching here with no new URI means the conversation had no last message before
            // either, so nothing changes.
            if (newLastMessageUri == null) continue;
            final MessageImpl newLastMessage = cache.getMessage(newLastMessageUri);
            // A URI the cache cannot resolve is skipped, which leaves the current last message as
            // it is.
            if (newLastMessage == null) continue;

            // No prior last message, so just store this
            if (currentLastMessage == null) {
                c.setLastMessage(newLastMessage);
                changeables.add(c);
                continue;
            }

            // There is a current message, so ensure it's from an older position
            // OR update if deleted
            if (currentLastMessage.getPosition() < newLastMessage.getPosition() || currentLastMessage.isDeleted()) {
                // Either newer or deleted
                c.setLastMessage(newLastMessage);
                changeables.add(c);
            }
        }
        // When nothing changed, the cache put is skipped entirely.
        if (!changeables.isEmpty()) {
            cache.put(ct, changeables);
        }
    }

}
