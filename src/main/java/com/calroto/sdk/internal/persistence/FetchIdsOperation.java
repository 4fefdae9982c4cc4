/*
 * ResultOperation returning Helper.fetchIds' Object result for the caller's database; it carries
 * no parameters besides the SyncPersistence reference.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class FetchIdsOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;

    FetchIdsOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.fetchIds(db);
    }
}
