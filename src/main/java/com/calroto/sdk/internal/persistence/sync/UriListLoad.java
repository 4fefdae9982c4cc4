/*
 * Finds messages by URI through messageByUri, maps them with toMessages, and hydrates the list
 * with the flag set to true.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

final class UriListLoad implements HydratingLoad {
    final Uri uri;

    UriListLoad(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // model must be the List built by toModel; a different type fails the cast.
        return Load.Hydrate.messages(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messageByUri(db, this.uri);
    }
}
