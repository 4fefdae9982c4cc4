/*
 * Writes one StreamRecord through Persist.persistRecord. Unlike the flag variant, any value that
 * call returns is dropped, and execute always returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.transport.events.StreamRecord;

final class PersistMessageTransaction implements Transaction {
    final SyncPersistence persistence;
    final StreamRecord message;

    PersistMessageTransaction(SyncPersistence persistence, StreamRecord message) {
        this.persistence = persistence;
        this.message = message;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        Persist.persistRecord(db, this.message);
        return null;
    }
}
