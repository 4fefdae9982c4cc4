/*
 * Reads rows from the pendingLocalKeyedValues query and converts them with toLocalKeyedValues;
 * call query, then pass its cursor to toModel, which ignores db.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class FourthUnfilteredCursorLoad implements CursorLoad<Object> {
    FourthUnfilteredCursorLoad() {
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLocalKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.pendingLocalKeyedValues(db);
    }
}
