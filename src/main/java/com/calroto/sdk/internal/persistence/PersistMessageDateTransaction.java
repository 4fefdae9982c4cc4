/*
 * Updates the stored date of one StreamRecord through Helper.updateDate on the supplied database;
 * execute always returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.transport.events.StreamRecord;

import java.util.Date;

final class PersistMessageDateTransaction implements Transaction {
    final SyncPersistence persistence;
    final StreamRecord message;
    /**
     * Kept by reference, and java.util.Date is mutable, so the value written is whatever the
     * object holds when execute runs.
     */
    final Date date;

    PersistMessageDateTransaction(SyncPersistence persistence, StreamRecord message, Date date) {
        this.persistence = persistence;
        this.message = message;
        this.date = date;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        Helper.updateDate(db, this.message, this.date);
        return null;
    }
}
