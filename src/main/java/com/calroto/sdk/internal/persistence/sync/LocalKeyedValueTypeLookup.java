/*
 * Narrows the local keyed-value read to one object type, id and key type using
 * localKeyedValuesByKey. Rows are mapped by the same toLocalKeyedValues as the unfiltered lookup,
 * so both return results of one shape.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.LocalKeyedValueImpl;

final class LocalKeyedValueTypeLookup implements CursorLoad {
    /**
     * The three fields go to localKeyedValuesByKey as objectType, dbId, keyType, in the
     * constructor's own order.
     */
    final LocalKeyedValueImpl.ObjectType objectType;
    final Long dbId;
    final LocalKeyedValueImpl.KeyType keyType;

    LocalKeyedValueTypeLookup(LocalKeyedValueImpl.ObjectType objectType, Long dbId, LocalKeyedValueImpl.KeyType keyType) {
        this.objectType = objectType;
        this.dbId = dbId;
        this.keyType = keyType;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        return Load.CursorToModel.toLocalKeyedValues(cursor);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.localKeyedValuesByKey(db, this.objectType, this.dbId, this.keyType);
    }
}
