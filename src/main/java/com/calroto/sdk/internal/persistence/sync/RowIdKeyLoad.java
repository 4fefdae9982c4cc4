/*
 * Queries remoteKeyedValueByKey with the stored row id and key, then maps the rows with
 * toRemoteKeyedValues; toModel ignores db.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class RowIdKeyLoad implements CursorLoad<Object> {
    final Long rowId;
    /**
     * Passed together with rowId on every query call; both are set once in the constructor.
     */
    final String key;

    RowIdKeyLoad(Long rowId, String key) {
        this.rowId = rowId;
        this.key = key;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.remoteKeyedValueByKey(db, this.rowId, this.key);
    }
}
