/*
 * Loads messages by row id through messagesByDbId, maps them with toMessages, and hydrates the
 * list with the flag fixed to true.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class RowIdHydratedLoad implements HydratingLoad {
    final Long rowId;

    RowIdHydratedLoad(Long rowId) {
        this.rowId = rowId;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        // model must be the List built by toModel; a different type fails the cast.
        return Load.Hydrate.messages(db, (List) model, true);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messagesByDbId(db, this.rowId);
    }
}
