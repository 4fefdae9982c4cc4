/*
 * Operation that writes each remote keyed value, in iteration order, through
 * Persist.persistRemoteKeyedValue on the caller's database, returning null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.persistence.sync.Persist;

/**
 * Insert or update remote keyed values
 */
final class PersistRemoteValuesOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final Iterable<RemoteKeyedValueImpl> values;

    PersistRemoteValuesOperation(SyncPersistence persistence, Iterable<RemoteKeyedValueImpl> values) {
        this.persistence = persistence;
        this.values = values;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        // There is one call per element, so an empty Iterable writes nothing, and an exception for
        // one element stops the loop before any later elements.
        for (RemoteKeyedValueImpl value : values) {
            Persist.persistRemoteKeyedValue(db, value);
        }
        return null;
    }
}
