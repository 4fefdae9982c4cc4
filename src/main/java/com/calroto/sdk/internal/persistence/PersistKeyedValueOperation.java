/*
 * Operation that stores an object type, object id, key and date and, on execute, writes them with
 * Helper.persistKeyedValue on the caller's database, returning null.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.persistence.sync.Helper;

import java.util.Date;

/**
 * Insert or update keyed value record
 */
final class PersistKeyedValueOperation implements Operation<Void> {
    final SyncPersistence persistence;
    final RemoteKeyedValueImpl.ObjectType objectType;
    final Long objectId;
    final String key;
    final Date date;

    PersistKeyedValueOperation(SyncPersistence persistence, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, String key, Date value) {
        this.persistence = persistence;
        this.objectType = objectType;
        this.objectId = objectId;
        this.key = key;
        // The Date reference is stored rather than copied, so mutating that Date before execute
        // changes what is passed to Helper.
        this.date = value;
    }

    @Override
    public Void execute(SQLiteDatabase db) {
        Helper.persistKeyedValue(db, objectType, objectId, key, date);
        return null;
    }
}
