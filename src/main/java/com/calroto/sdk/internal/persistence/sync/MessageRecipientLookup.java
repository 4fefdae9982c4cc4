/*
 * Reads the recipient rows for one dbId and reduces them to a single MessageRecipientImpl, or null
 * when nothing matches.
 */
package com.calroto.sdk.internal.persistence.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calroto.sdk.internal.messaging.models.MessageRecipientImpl;

import java.util.Map;

final class MessageRecipientLookup implements CursorLoad {
    final Long dbId;

    MessageRecipientLookup(Long dbId) {
        this.dbId = dbId;
    }

    @Override
    public final Object toModel(SQLiteDatabase db, Cursor cursor) {
        Map<String, MessageRecipientImpl> recipients = Load.CursorToModel.toMessageRecipients(cursor);
        // An empty map gives null. When several rows match, the result is whichever value the
        // map's iterator yields first, so which one depends on the map's iteration order.
        return recipients.isEmpty() ? null : recipients.values().iterator().next();
    }

    @Override
    public final Cursor query(SQLiteDatabase db) {
        return Load.Cursors.messageRecipient(db, this.dbId);
    }
}
