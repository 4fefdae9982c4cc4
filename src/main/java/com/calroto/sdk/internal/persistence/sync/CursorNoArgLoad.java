/*
 * Maps rows from the eventsToPost query to events with toEvents; the database passed to toModel is
 * not used.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class CursorNoArgLoad implements CursorLoad<Object> {
    CursorNoArgLoad() {
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toEvents(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.eventsToPost(db);
    }
}
