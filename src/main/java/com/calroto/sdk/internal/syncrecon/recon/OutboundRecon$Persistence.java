/*
 * Opens the database transaction for one reconcile pass and closes it afterwards, always in that
 * order.
 */
package com.calroto.sdk.internal.syncrecon.recon;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database outbound recon works in, inside one transaction.
 */
public interface OutboundRecon$Persistence {
    SQLiteDatabase openDatabaseTransaction();

    void closeDatabaseTransaction(SQLiteDatabase db);
}
