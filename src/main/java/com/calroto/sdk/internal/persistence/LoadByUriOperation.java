/*
 * ResultOperation that stores an Android Uri and, on execute, returns Load.loadByUri's result for
 * it on the caller's database, typed as Object.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.persistence.sync.Load;

/**
 * Load db record by db uri
 */
final class LoadByUriOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final Uri uri;

    LoadByUriOperation(SyncPersistence persistence, Uri uri) {
        this.persistence = persistence;
        this.uri = uri;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Load.loadByUri(db, uri);
    }

}
