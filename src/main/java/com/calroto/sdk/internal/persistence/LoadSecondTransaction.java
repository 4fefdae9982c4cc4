/*
 * Runs Load.loadStreams against the supplied database and returns its result; no parameters are
 * captured, so every run performs the same read.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Load;

final class LoadSecondTransaction implements ResultTransaction {
    final SyncPersistence persistence;

    LoadSecondTransaction(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Load.loadStreams(db);
    }
}
