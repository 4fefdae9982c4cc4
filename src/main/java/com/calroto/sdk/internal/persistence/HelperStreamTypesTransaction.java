/*
 * Loads data for the captured StreamType array through Helper.loadForStreamTypes on the supplied
 * database and returns the result as is.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Helper;
import com.calroto.transport.thrift.sync.StreamType;

final class HelperStreamTypesTransaction implements ResultTransaction {
    final SyncPersistence persistence;
    /**
     * The array reference is stored, not cloned, so changes the caller makes before execute runs
     * change what is read.
     */
    final StreamType[] streamTypes;

    HelperStreamTypesTransaction(SyncPersistence persistence, StreamType[] streamTypes) {
        this.persistence = persistence;
        this.streamTypes = streamTypes;
    }

    @Override
    public final Object execute(SQLiteDatabase db) {
        return Helper.loadForStreamTypes(db, this.streamTypes);
    }
}
