package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Execute function with no result passed back
 */
interface Operation<T> {
    /**
     * Implementations with nothing to return use Void and return null, but the type parameter
     * still allows a result.
     */
    T execute(SQLiteDatabase db);
}
