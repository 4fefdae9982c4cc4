/*
 * Operation holding start and end bounds that execute passes, in that order, with the caller's
 * database to Helper.deleteRange, then returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;

final class DeleteRangeOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Long start;
    final Long end;

    DeleteRangeOperation(SyncPersistence persistence, Long start, Long end) {
        this.persistence = persistence;
        // Both bounds are boxed Longs, so either may be null when handed to Helper.
        this.start = start;
        this.end = end;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.deleteRange(db, start, end);
        return null;
    }
}
