/*
 * Queries remoteKeyedValues for the stored row id and maps the rows with toRemoteKeyedValues;
 * toModel does not use db.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class RowIdAltLoad implements CursorLoad<Object> {
    /**
     * Set once in the constructor and passed unchanged to every query call.
     */
    final Long rowId;

    RowIdAltLoad(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.remoteKeyedValues(db, this.rowId);
    }
}
