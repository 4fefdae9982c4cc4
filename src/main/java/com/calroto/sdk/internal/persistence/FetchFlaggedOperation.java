/*
 * Operation that reads a boolean flag by key through Helper.fetchFlag, passing a stored fallback
 * value, and returns the result as an Object.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class FetchFlaggedOperation implements Operation<Object> {
    final SyncPersistence persistence;
    final String key;
    final Boolean value;

    FetchFlaggedOperation(SyncPersistence persistence, String key, Boolean defaultValue) {
        this.persistence = persistence;
        this.key = key;
        this.value = defaultValue;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Unboxing here means a null default throws NullPointerException at execute time, not in
        // the constructor.
        return Helper.fetchFlag(db, key, value.booleanValue());
    }
}
