/*
 * Runs the SQL and arguments given at construction through rawQuery, maps the rows with
 * toConversations, and hydrates the list with the flag true. Each query call reuses the same SQL
 * and arguments.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SqlQueryLoad implements HydratingLoad {
    final String sql;
    final String[] selectionArgs;

    SqlQueryLoad(String sql, String[] selectionArgs) {
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.conversations(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        // rawQuery binds the selectionArgs entries to the ? placeholders in order; null is
        // accepted when the SQL has no placeholders.
        return db.rawQuery(this.sql, this.selectionArgs);
    }
}
