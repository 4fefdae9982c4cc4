/*
 * Looks up message parts by URI through messagePartByUri and returns at most one of them, typed as
 * MessagePartImpl rather than Object, with no hydration step.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.messaging.models.MessagePartImpl;

import java.util.List;

final class UriFirstLoad implements CursorLoad<MessagePartImpl> {
    final Uri uri;

    UriFirstLoad(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final MessagePartImpl toModel(SQLiteDatabase db, Cursor cursor) {
        List<MessagePartImpl> rows = Load.CursorToModel.toMessageParts(cursor);
        // An empty result gives null; when there are several rows, only the first in cursor order
        // is returned and the rest are dropped.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messagePartByUri(db, this.uri);
    }
}
