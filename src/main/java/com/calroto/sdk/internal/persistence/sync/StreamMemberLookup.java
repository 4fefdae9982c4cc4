/*
 * Resolves one stream member's id from a database id, requiring that the query yield at most one
 * row.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class StreamMemberLookup implements CursorLoad {
    final Long dbId;

    StreamMemberLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        List<String> names = Load.CursorToModel.toStreamMemberIds(cursor);
        String name;
        // No rows gives null, exactly one gives that id, and two or more throw
        // IllegalArgumentException instead of picking one silently.
        if (names.isEmpty()) {
            name = null;
        } else if (names.size() != 1) {
            throw new IllegalArgumentException("More than one stream member found with that db id!");
        } else {
            name = names.get(0);
        }
        return name;
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.streamMemberByDbId(db, this.dbId);
    }
}
