/*
 * Loads message parts from messagePartsByStatus for the given TransferStatus values, maps them
 * with toMessageParts, and hydrates the resulting list.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.messaging.MessagePart;

import java.util.List;

final class StatusFilterLoad implements HydratingLoad {
    /**
     * The array reference is kept as given and not copied, so later changes the caller makes to it
     * show up in later query calls.
     */
    final MessagePart.TransferStatus[] statuses;

    StatusFilterLoad(MessagePart.TransferStatus[] statuses) {
        this.statuses = statuses;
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
        return Load.Cursors.messagePartsByStatus(db, this.statuses);
    }
}
