/*
 * Loads conversations for one row id: conversationByDbId supplies the cursor, toConversations maps
 * it, and hydrate passes that list together with the stored flag to Load.Hydrate.conversations.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class RowIdFlagLoad implements HydratingLoad {
    final Long rowId;
    /**
     * Forwarded as the third argument to Load.Hydrate.conversations; SqlQueryLoad, UriLoad and
     * UuidLoad pass true there instead.
     */
    final boolean hydrateChildren;

    RowIdFlagLoad(Long rowId, boolean hydrateChildren) {
        this.rowId = rowId;
        this.hydrateChildren = hydrateChildren;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toConversations(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.conversations(db, (List) model, this.hydrateChildren);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.conversationByDbId(db, this.rowId);
    }
}
