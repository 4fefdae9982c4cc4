/*
 * Loads events in three steps: query returns the allEvents cursor, toModel maps its rows to a
 * list, and hydrate fills that list in from the database.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class CollectionLoad implements HydratingLoad {
    CollectionLoad() {
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toEvents(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // model must be the List built by toModel; any other type fails the cast.
        return Load.Hydrate.events(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.allEvents(db);
    }
}
