/*
 * Operation wrapping Helper.clear: execute passes the caller's database straight through and
 * returns null, since its result type is Void.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Delete all records
 */
final class ClearOperation implements Operation<Void> {
    final SyncPersistence persistence;

    ClearOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.clear(db);
        return null;
    }
}
