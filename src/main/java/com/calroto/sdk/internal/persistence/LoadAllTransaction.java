/*
 * Runs Load.loadAll against the supplied database and returns its result; no arguments are
 * captured, so every run reads the data as it stands at that moment.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Load;

final class LoadAllTransaction implements ResultTransaction {
    final SyncPersistence persistence;

    LoadAllTransaction(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Load.loadAll(db);
    }
}
