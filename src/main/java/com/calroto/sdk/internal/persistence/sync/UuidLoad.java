/*
 * Finds conversations by UUID through conversationByUuid, maps them with toConversations, and
 * hydrates the list with the flag set to true.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.UUID;

final class UuidLoad implements HydratingLoad {
    final UUID uuid;

    UuidLoad(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // model must be the List built by toModel; a different type fails the cast.
        return Load.Hydrate.conversations(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.conversationByUuid(db, this.uuid);
    }
}
