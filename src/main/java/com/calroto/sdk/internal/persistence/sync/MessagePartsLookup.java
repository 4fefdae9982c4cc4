/*
 * Loads messages for one dbId, capped in number, with messagesWithLimit, maps them with
 * toMessages, then hydrates them.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class MessagePartsLookup implements HydratingLoad {
    final Long dbId;
    /**
     * Row cap handed to messagesWithLimit; how zero or a negative value is treated is left to that
     * query.
     */
    final int count;

    MessagePartsLookup(Long dbId, int count) {
        this.dbId = dbId;
        this.count = count;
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
        return Load.Cursors.messagesWithLimit(db, this.dbId, this.count);
    }
}
