/*
 * Loads messages by database id with messagesByDbId, maps the rows with toMessages, then hydrates
 * them. Like the other hydrating lookups, hydrate expects the List from toModel.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class MessagePartsByIdLookup implements HydratingLoad {
    final Long dbId;

    MessagePartsByIdLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.messages(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messagesByDbId(db, this.dbId);
    }
}
