/*
 * Operation that stores a string key and, on execute, forwards it with the caller's database to
 * Helper.deleteByKey; the result is always null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class DeleteByKeyOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final String key;

    DeleteByKeyOperation(SyncPersistence persistence, String key) {
        this.persistence = persistence;
        this.key = key;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.deleteByKey(db, key);
        return null;
    }
}
