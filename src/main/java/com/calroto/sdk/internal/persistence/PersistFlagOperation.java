/*
 * Operation that stores a key and a Boolean value and, on execute, writes them through
 * Helper.persistFlag on the caller's database, returning null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class PersistFlagOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final String key;
    final Boolean value;

    PersistFlagOperation(SyncPersistence persistence, String key, Boolean value) {
        this.persistence = persistence;
        this.key = key;
        this.value = value;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.persistFlag(db, key, value);
        return null;
    }
}
