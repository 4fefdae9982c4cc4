/*
 * Holds one conversation record and, when run against a database, clears that conversation's
 * stored data through Helper.clearConversation; execute returns null because there is no result to
 * hand back.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.transport.events.EventRecord;

final class ClearConversationTransaction implements Transaction {
    final SyncPersistence persistence;
    final EventRecord conversation;

    ClearConversationTransaction(SyncPersistence persistence, EventRecord conversation) {
        this.persistence = persistence;
        this.conversation = conversation;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        Helper.clearConversation(db, this.conversation);
        return null;
    }
}
