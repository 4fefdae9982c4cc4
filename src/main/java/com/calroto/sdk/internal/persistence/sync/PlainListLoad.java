/*
 * Loads every row from allStreams, maps the rows with toStreams, then hydrates the resulting list
 * using the database, in that order.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class PlainListLoad implements HydratingLoad {
    PlainListLoad() {
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toStreams(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // Expects the List built by toModel; another type fails the cast.
        return Load.Hydrate.streams(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.allStreams(db);
    }
}
