/*
 * Queries message-recipient rows for one dbId and returns the whole map from toMessageRecipients,
 * whereas MessageRecipientLookup keeps a single entry.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class KeyedValuesLookup implements CursorLoad {
    final Long dbId;

    KeyedValuesLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessageRecipients(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messageRecipients(db, this.dbId);
    }
}
