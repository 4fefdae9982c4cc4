/*
 * Loads streams from streamsToCreate, maps them with toStreams and hydrates the list. No
 * constructor is declared, so Java's default no-argument one applies.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SingleHydratingLoad implements HydratingLoad {
    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toStreams(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.streams(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.streamsToCreate(db);
    }
}
