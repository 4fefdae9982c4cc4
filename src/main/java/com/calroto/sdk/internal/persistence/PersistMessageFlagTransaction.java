/*
 * Writes one StreamRecord together with a boolean flag through Persist.persistRecordWithFlag and
 * returns that call's result.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.transport.events.StreamRecord;

final class PersistMessageFlagTransaction implements Transaction {
    final SyncPersistence persistence;
    final StreamRecord message;
    /**
     * Passed unchanged to Persist.persistRecordWithFlag. Unlike the date and text update
     * transactions, execute returns the persist call's result instead of null.
     */
    final boolean flag;

    PersistMessageFlagTransaction(SyncPersistence persistence, StreamRecord message, boolean flag) {
        this.persistence = persistence;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Persist.persistRecordWithFlag(db, this.message, this.flag);
    }
}
