/*
 * A unit of work run against an open database that returns a result.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work that SyncPersistence runs inside one database transaction.
 */
interface Transaction<T> {
    T execute(SQLiteDatabase db);
}
