/*
 * Contract for the in-memory store through which conversations, messages and parts are changed.
 * Callers begin a transaction, apply insert, update, put or markDeleted calls to it, then end it.
 * commit stores and queues the collected changes, and the getters return the single live instance
 * per id.
 */
package com.calroto.sdk.internal.messaging;

import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.messaging.models.MessageImpl;

import java.util.Date;
import java.util.List;

/**
 * The client's one set of live conversation, message and part objects, in front of persistence; changes
 * go through transactions, are stored (API changes) and reach the change listeners.
 */
public interface ChangeableCache {
    ChangeableTransaction beginTransaction(ChangeableTransaction.Type type);

    /** Ends a transaction begun by the sync engine: on success its changes are committed, else dropped. */
    void endTransaction(ChangeableTransaction transaction, boolean success);

    /** Stores the transaction's API changes and queues them for the listeners; dispatch sends them. */
    void commit(ChangeableTransaction transaction, boolean store);

    /**
     * These mutators record on the given transaction; storing happens later, when that transaction
     * is committed.
     */
    void insert(ChangeableTransaction transaction, Changeable... changeables);

    void update(ChangeableTransaction transaction, Changeable changeable);

    void updateMessage(ChangeableTransaction transaction, MessageImpl message);

    void put(ChangeableTransaction transaction, List<Changeable> changeables);

    void markDeleted(ChangeableTransaction transaction, Changeable changeable, Date deletedAt);

    /** Drops the object from memory (not from persistence). */
    void evict(Uri id);

    ConversationImpl getConversation(Uri id);

    MessageImpl getMessage(Uri id);

    List<ConversationImpl> getConversations();

    List<MessageImpl> getMessages(ConversationImpl conversation);
}
