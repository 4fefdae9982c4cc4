/*
 * ResultOperation that stores an Android Uri and, on execute, returns Load.loadSecondaryByUri's
 * result for it on the caller's database as an Object; it differs from LoadByUriOperation only in
 * the Load method it calls.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.internal.persistence.sync.Load;

/**
 * Load secondary record by db uri
 */
final class LoadSecondaryByUriOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final Uri uri;

    LoadSecondaryByUriOperation(SyncPersistence persistence, Uri uri) {
        this.persistence = persistence;
        this.uri = uri;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Load.loadSecondaryByUri(db, uri);
    }
}
