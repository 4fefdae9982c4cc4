/*
 * Operation wrapping Helper.clearSyncData: execute runs it on the caller's database and returns
 * null to satisfy the Void result type.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Clear all Sync data
 */
final class ClearSyncOperation implements Operation<Void> {
    final SyncPersistence persistence;

    ClearSyncOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.clearSyncData(db);
        return null;
    }
}
