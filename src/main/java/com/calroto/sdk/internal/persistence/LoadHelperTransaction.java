/*
 * Runs Helper.load against the supplied database and returns its result; no parameters are
 * captured, so every run performs the same read.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class LoadHelperTransaction implements ResultTransaction {
    final SyncPersistence persistence;

    LoadHelperTransaction(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Helper.load(db);
    }
}
