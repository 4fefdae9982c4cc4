/*
 * Contract for a two-step load: query opens a cursor, then toModel turns its rows into the result.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

interface CursorLoad<T> {
    Cursor query(SQLiteDatabase db);

    T toModel(SQLiteDatabase db, Cursor cursor);
}
