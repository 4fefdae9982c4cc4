/*
 * Reads the local keyed values for one dbId and maps them with toLocalKeyedValues, returning every
 * matching row without a further hydration step.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class LocalKeyedValueLookup implements CursorLoad {
    final Long dbId;

    LocalKeyedValueLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLocalKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.localKeyedValues(db, this.dbId);
    }
}
