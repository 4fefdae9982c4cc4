/*
 * Loads messages matching a UUID with messagesByUuid, maps the rows with toMessages, then fills
 * them in through Hydrate.messages. hydrate casts its model to List, so it expects toModel's
 * output.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.UUID;

final class ConversationPartsByUuidLookup implements HydratingLoad {
    final UUID uuid;

    ConversationPartsByUuidLookup(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public final Object toModel(Cursor cursor) {
        return Load.CursorToModel.toMessages(cursor);
    }

    @Override
    public final Object hydrate(SQLiteDatabase db, Object model) {
        return Load.Hydrate.messages(db, (List) model);
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messagesByUuid(db, this.uuid);
    }
}
