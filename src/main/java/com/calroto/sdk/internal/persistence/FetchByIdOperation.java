/*
 * ResultOperation that stores one id and, on execute, returns Helper.fetchById's result for that
 * id on the caller's database as a plain Object.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class FetchByIdOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final Long id;

    FetchByIdOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        this.id = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Helper.fetchById(db, id);
    }
}
