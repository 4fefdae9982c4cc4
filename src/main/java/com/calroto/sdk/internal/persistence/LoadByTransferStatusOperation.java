/*
 * ResultOperation that keeps an array of transfer statuses and returns Load.loadByTransferStatus's
 * Object result for them on the caller's database.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.persistence.sync.Load;
import com.calroto.sdk.messaging.MessagePart;

/**
 * Load message parts by transfer status
 */
final class LoadByTransferStatusOperation implements ResultOperation<Object> {
    final SyncPersistence persistence;
    final MessagePart.TransferStatus[] statuses;

    LoadByTransferStatusOperation(SyncPersistence persistence, MessagePart.TransferStatus[] statuses) {
        this.persistence = persistence;
        // Only the array reference is kept, so changes the caller makes to the array before
        // execute are seen by the query.
        this.statuses = statuses;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return Load.loadByTransferStatus(db, statuses);
    }
}
