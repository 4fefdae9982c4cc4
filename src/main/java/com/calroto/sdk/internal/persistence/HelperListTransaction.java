/*
 * Loads rows for the captured list through Helper.loadForList and returns that result directly;
 * the constructor keeps the caller's list, so later edits to it change what is loaded.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

import java.util.List;

final class HelperListTransaction implements ResultTransaction {
    final SyncPersistence persistence;
    final List list;

    HelperListTransaction(SyncPersistence persistence, List list) {
        this.persistence = persistence;
        this.list = list;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Helper.loadForList(db, this.list);
    }
}
