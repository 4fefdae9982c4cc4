package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

/**
 * Load db records that still need to be synced to server
 */
final class FetchPendingOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;

    FetchPendingOperation(SyncPersistence persistence) {
        this.persistence = persistence;
    }

    /**
     * Which records count as pending is decided entirely in Helper.fetchPending; this class only
     * supplies the database.
     */
    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.fetchPending(db);
    }
}
