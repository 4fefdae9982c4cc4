/*
 * Contract for a three-step load: query, map the cursor rows with toModel, then enrich that model
 * through hydrate.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

interface HydratingLoad<T> {
    Cursor query(SQLiteDatabase db);

    T toModel(Cursor cursor);

    T hydrate(SQLiteDatabase db, T model);
}
