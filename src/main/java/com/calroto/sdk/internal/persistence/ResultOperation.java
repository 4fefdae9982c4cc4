package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Execute function with result passed back
 */
interface ResultOperation<T> {
    /**
     * Runs against the given database and hands its typed result back to the caller.
     */
    T execute(SQLiteDatabase db);
}
