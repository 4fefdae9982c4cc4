/*
 * Finds the conversation for a message's database id with conversationByMessageDbId, maps the rows
 * to a conversation list, then hydrates it.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class MessageLookup implements HydratingLoad {
    /**
     * The id of a message, not of a conversation; the query resolves the conversation from it.
     */
    final Long dbId;

    MessageLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.conversations(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.conversationByMessageDbId(db, this.dbId);
    }
}
