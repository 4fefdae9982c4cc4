/*
 * Reads all sync-state rows with Load.Cursors.allSyncStates and maps the cursor to models with
 * toSyncStates; no hydration step follows.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class AllSyncStateLookup implements CursorLoad {
    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toSyncStates(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.allSyncStates(db);
    }
}
