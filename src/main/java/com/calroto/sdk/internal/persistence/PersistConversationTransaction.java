/*
 * Writes one conversation through Persist.persistConversation and returns that call's result as
 * the transaction value.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.sdk.messaging.Conversation;

final class PersistConversationTransaction implements Transaction {
    final SyncPersistence persistence;
    final Conversation conversation;
    /**
     * Passed straight through to Persist.persistConversation, which decides what forcing means.
     */
    final boolean force;

    PersistConversationTransaction(SyncPersistence persistence, Conversation conversation, boolean force) {
        this.persistence = persistence;
        this.conversation = conversation;
        this.force = force;
    }

    /**
     * The cast to ConversationImpl happens only when execute runs, so any other Conversation
     * implementation fails here with ClassCastException, not at construction.
     */
    @Override
    public final Object execute(SQLiteDatabase db) {
        return Persist.persistConversation(db, (ConversationImpl) conversation, this.force);
    }
}
