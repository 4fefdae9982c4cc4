/*
 * ResultOperation returning Load.loadAll's result for the caller's database as an untyped Object;
 * it takes no filter.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Load;

/**
 * Load all records
 */
final class LoadAllOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;

    LoadAllOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Load.loadAll(db);
    }

}
