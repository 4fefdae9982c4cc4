/*
 * Looks up stored data for the captured Uri through Load.loadByUri on the supplied database and
 * returns the result unchanged; the Uri is fixed when the transaction is built.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.persistence.sync.Load;

final class LoadByUriTransaction implements ResultTransaction {
    final SyncPersistence persistence;
    final Uri uri;

    LoadByUriTransaction(SyncPersistence persistence, Uri uri) {
        this.persistence = persistence;
        this.uri = uri;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Load.loadByUri(db, this.uri);
    }
}
