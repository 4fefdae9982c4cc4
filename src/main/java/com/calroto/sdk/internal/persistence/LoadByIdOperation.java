/*
 * ResultOperation that keeps one id and, on execute, returns Load.loadById's result for it on the
 * caller's database as an Object.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Load;

final class LoadByIdOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final Long id;

    LoadByIdOperation(SyncPersistence persistence, Long id) {
        this.persistence = persistence;
        this.id = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Load.loadById(db, id);
    }


}
