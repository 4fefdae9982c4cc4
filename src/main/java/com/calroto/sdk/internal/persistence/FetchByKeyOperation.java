/*
 * Operation that stores a string key and, on execute, returns Helper.fetchByKey's Object result
 * for that key on the caller's database.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class FetchByKeyOperation implements Operation<Object> {
    final SyncPersistence persistence;
    final String key;

    FetchByKeyOperation(SyncPersistence persistence, String key) {
        this.persistence = persistence;
        this.key = key;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.fetchByKey(db, key);
    }
}
