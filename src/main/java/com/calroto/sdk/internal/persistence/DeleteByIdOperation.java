/*
 * Operation that keeps a row id and, when executed, passes it with the caller's database to
 * Helper.deleteById, then returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Delete records from table
 */
final class DeleteByIdOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Long id;

    DeleteByIdOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        // The id is a boxed Long, so a null id reaches Helper unchanged.
        this.id = id;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.deleteById(db, id);
        return null;
    }
}
