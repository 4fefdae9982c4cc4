/*
 * Queries the stream members for one dbId and returns the whole list of member ids from
 * toStreamMemberIds, whereas StreamMemberLookup keeps at most one.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class ConversationIdLookup implements CursorLoad {
    final Long dbId;

    ConversationIdLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toStreamMemberIds(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.streamMembers(db, this.dbId);
    }
}
