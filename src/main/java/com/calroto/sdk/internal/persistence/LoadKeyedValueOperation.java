/*
 * ResultOperation that looks up keyed values by object type, object id and key type through
 * Load.loadKeyedValues, returning its untyped Object result.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;
import com.calroto.sdk.internal.persistence.sync.Load;

/**
 * Load value in keyed value table
 */
final class LoadKeyedValueOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final RemoteKeyedValueImpl.ObjectType objectType;
    final Long objectId;
    final RemoteKeyedValueImpl.KeyType keyType;

    LoadKeyedValueOperation(SyncPersistence persistence, RemoteKeyedValueImpl.ObjectType objectType, Long objectId, RemoteKeyedValueImpl.KeyType keyType) {
        this.persistence = persistence;
        this.objectType = objectType;
        this.objectId = objectId;
        this.keyType = keyType;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Arguments reach Load in the constructor's order: object type, object id, key type; a
        // null objectId passes through as null because the field is a boxed Long.
        return Load.loadKeyedValues(db, objectType, objectId, keyType);
    }
}
