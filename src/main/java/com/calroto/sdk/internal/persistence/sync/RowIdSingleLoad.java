/*
 * Queries messagePartsOfMessage for the stored row id and maps the rows with toMessageParts; there
 * is no hydration step.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class RowIdSingleLoad implements CursorLoad<Object> {
    /**
     * Set once; each query call passes it unchanged.
     */
    final Long rowId;

    RowIdSingleLoad(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toMessageParts(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messagePartsOfMessage(db, this.rowId);
    }
}
