/*
 * Operation that writes each transport EventRecord through Persist.persistEventRecord on the
 * caller's database, in iteration order, and returns null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Persist;
import com.calroto.transport.events.EventRecord;

/**
 * Insert or update transport items
 */
final class PersistTransportItemsOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Iterable<EventRecord> items;

    PersistTransportItemsOperation(SyncPersistence persistence, Iterable<EventRecord> items) {
        this.persistence = persistence;
        this.items = items;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        // An empty Iterable writes nothing, and an exception thrown for one record stops the loop,
        // so later records are not written.
        for (EventRecord item : items) {
            Persist.persistEventRecord(db, item);
        }
        return null;
    }
}
