package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Transaction whose result is handed back to the caller.
 */
interface ResultTransaction {
    Object execute(SQLiteDatabase db);
}
