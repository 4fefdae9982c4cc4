/*
 * Reads participants for one dbId with Load.Cursors.participants and returns whatever
 * toParticipants builds from the cursor, with no hydration step.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class ParticipantLookup implements CursorLoad {
    final Long dbId;

    ParticipantLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toParticipants(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.participants(db, this.dbId);
    }
}
