/*
 * Finds conversations by URI through conversationByUri, maps them with toConversations, and
 * hydrates the list with the flag set to true.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

final class UriLoad implements HydratingLoad {
    final Uri uri;

    UriLoad(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // model must be the List built by toModel; a different type fails the cast.
        return Load.Hydrate.conversations(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.conversationByUri(db, this.uri);
    }
}
