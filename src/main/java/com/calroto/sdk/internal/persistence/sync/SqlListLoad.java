/*
 * Runs the SQL and arguments given at construction through rawQuery, maps the rows with
 * toMessages, and hydrates the list with the flag true. Each query call reuses the same SQL and
 * arguments.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SqlListLoad implements HydratingLoad {
    final String sql;
    final String[] selectionArgs;

    SqlListLoad(String sql, String[] selectionArgs) {
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.messages(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        // rawQuery binds the selectionArgs entries to the ? placeholders in order; null is
        // accepted when the SQL has no placeholders.
        return db.rawQuery(this.sql, this.selectionArgs);
    }
}
