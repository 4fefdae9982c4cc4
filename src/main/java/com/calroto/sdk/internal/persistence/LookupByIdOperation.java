/*
 * ResultOperation that stores one id and, on execute, returns Helper.lookupById's result for it on
 * the caller's database, typed as Object.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class LookupByIdOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final Long id;

    LookupByIdOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        this.id = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.lookupById(db, id);
    }
}
