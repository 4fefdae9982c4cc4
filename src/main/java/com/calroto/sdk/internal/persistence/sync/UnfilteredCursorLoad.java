/*
 * Runs the streamsToDelete query and maps its rows with toStreams; call query first, then pass its
 * cursor to toModel, which ignores db.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UnfilteredCursorLoad implements CursorLoad<Object> {
    UnfilteredCursorLoad() {
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toStreams(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.streamsToDelete(db);
    }
}
