/*
 * Runs the SQL and arguments given at construction through rawQuery, maps the rows with
 * toMessageParts, and hydrates the list through Load.Hydrate.messageParts. Each query call reuses
 * the same SQL and arguments.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SqlMappedLoad implements HydratingLoad {
    final String sql;
    final String[] selectionArgs;

    SqlMappedLoad(String sql, String[] selectionArgs) {
        this.sql = sql;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessageParts(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.messageParts(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        // rawQuery binds the selectionArgs entries to the ? placeholders in order; null is
        // accepted when the SQL has no placeholders.
        return db.rawQuery(this.sql, this.selectionArgs);
    }
}
