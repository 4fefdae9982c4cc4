/*
 * Loads events for a UUID and an int index through eventByStreamSeq, maps the rows with toEvents,
 * and hydrates the list from the database.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.UUID;

final class UuidIndexLoad implements HydratingLoad {
    final UUID uuid;
    /**
     * Passed as the third argument to eventByStreamSeq on each query; as a primitive int it is
     * never null, unlike uuid.
     */
    final int index;

    UuidIndexLoad(UUID uuid, int index) {
        this.uuid = uuid;
        this.index = index;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toEvents(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.events(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.eventByStreamSeq(db, this.uuid, this.index);
    }
}
