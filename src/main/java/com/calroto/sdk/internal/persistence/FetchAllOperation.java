/*
 * ResultOperation that returns whatever Helper.fetchAll yields for the caller's database, typed
 * only as Object, so callers must cast it.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Load all db records.
 */
final class FetchAllOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;

    FetchAllOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.fetchAll(db);
    }
}
