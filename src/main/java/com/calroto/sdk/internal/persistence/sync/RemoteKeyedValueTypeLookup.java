/*
 * Narrows the remote keyed-value read to one object type, id and key type using
 * remoteKeyedValuesByKey. Rows are mapped by the same toRemoteKeyedValues as the unfiltered
 * lookup, so both return results of one shape.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.RemoteKeyedValueImpl;

final class RemoteKeyedValueTypeLookup implements CursorLoad {
    /**
     * The three fields go to remoteKeyedValuesByKey as objectType, dbId, keyType, in the
     * constructor's own order.
     */
    final RemoteKeyedValueImpl.ObjectType objectType;
    final Long dbId;
    final RemoteKeyedValueImpl.KeyType keyType;

    RemoteKeyedValueTypeLookup(RemoteKeyedValueImpl.ObjectType objectType, Long dbId, RemoteKeyedValueImpl.KeyType keyType) {
        this.objectType = objectType;
        this.dbId = dbId;
        this.keyType = keyType;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toRemoteKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.remoteKeyedValuesByKey(db, this.objectType, this.dbId, this.keyType);
    }
}
