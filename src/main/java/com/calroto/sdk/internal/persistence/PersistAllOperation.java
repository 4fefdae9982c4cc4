/*
 * Operation that keeps an Iterable of items and, on execute, passes it with the caller's database
 * to Helper.persistAll, returning null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Insert or update records
 */
final class PersistAllOperation implements Operation<Void> {
    final SyncPersistence persistence;
    /**
     * This is a raw Iterable, so the compiler does not check its element types.
     */
    final Iterable items;

    PersistAllOperation(SyncPersistence persistence, Iterable items) {
        this.persistence = persistence;
        this.items = items;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.persistAll(db, items);
        return null;
    }
}
