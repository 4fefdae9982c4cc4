/*
 * Operation that stores one id and, on execute, forwards it with the caller's database to
 * Helper.deleteSynced, returning null for its Void type.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Delete records from table
 */
final class DeleteSyncedOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Long id;

    DeleteSyncedOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        this.id = id;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.deleteSynced(db, id);
        return null;
    }
}
