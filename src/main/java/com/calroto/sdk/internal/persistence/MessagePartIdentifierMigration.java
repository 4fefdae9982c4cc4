/*
 * Data step that fills in missing message part identifiers and sizes, then sets transfer_status to
 * 4 for parts that have none.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

final class MessagePartIdentifierMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    MessagePartIdentifierMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Only rows with a null object_identifier are updated, but every part of the same message
        // is counted, so the suffix is the part's zero-based position by database_identifier. For
        // example, parts 7, 9 and 12 of message X become X/parts/0, X/parts/1 and X/parts/2. If
        // the message row is missing, the subquery yields NULL and the whole identifier stays
        // NULL. Size is taken from LENGTH(content).
        db.execSQL("UPDATE message_parts SET object_identifier = (SELECT messages.object_identifier FROM messages WHERE messages.database_identifier = message_parts.message_database_identifier) || '/parts/' || (SELECT COUNT(*)-1 FROM message_parts AS counted_message_parts WHERE counted_message_parts.message_database_identifier == message_parts.message_database_identifier AND counted_message_parts.database_identifier <= message_parts.database_identifier), size = LENGTH(message_parts.content) WHERE object_identifier IS NULL;");
        db.execSQL("UPDATE message_parts SET transfer_status = 4 WHERE transfer_status IS NULL");
    }
}
