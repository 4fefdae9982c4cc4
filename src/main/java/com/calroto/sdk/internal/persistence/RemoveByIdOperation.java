/*
 * Operation that stores one id and, on execute, forwards it with the caller's database to
 * Helper.removeById, returning null for its Void type.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class RemoveByIdOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Long id;

    RemoveByIdOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        this.id = id;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.removeById(db, id);
        return null;
    }
}
