/*
 * Reads the remote keyed values for one dbId and maps them with toRemoteKeyedValues, returning
 * every matching row without a further hydration step.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class RemoteKeyedValueLookup implements CursorLoad {
    final Long dbId;

    RemoteKeyedValueLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.remoteKeyedValues(db, this.dbId);
    }
}
