package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

/**
 * Remove orphan rows from client database (if any).
 * <p>
 * Change set:<br>
 * <ul>
 * <li>Delete orphan message and parts, and recipient status
 * <li>Delete orphan conversation participants
 * <li>Delete orphan events, event content parts and stream members
 * </ul>
 */
final class OrphanRowCleanupMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    OrphanRowCleanupMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Entries are read in groups of four: table, foreign key column, guarding table, key
        // column. The length must stay a multiple of four, since integer division drops any
        // leftover entries.
        String[] table = {
                // table name - fk column - guarding table - pk column
                "messages", "conversation_database_identifier", "conversations", "database_identifier",
                "messages", "event_database_identifier", "events", "database_identifier",

                "message_parts", "message_database_identifier", "messages", "database_identifier",
                "message_recipient_status", "message_database_identifier", "messages", "database_identifier",

                "conversation_participants", "conversation_database_identifier", "conversations", "database_identifier",
                "conversation_participants", "event_database_identifier", "events", "database_identifier",

                "event_content_parts", "event_database_identifier", "events", "database_identifier",
                "events", "stream_database_identifier", "streams", "database_identifier",

                "stream_members", "stream_database_identifier", "streams", "database_identifier",
        };

        // One DELETE runs per group, in array order. A row orphaned by an earlier group, such as a
        // part of a just-deleted message, is removed only if a later group checks it.
        for (int i = 0; i < table.length / 4; i++) {
            String tableName = table[i * 4];
            String fkColumn = table[(i * 4) + 1];
            String guardTable = table[(i * 4) + 2];
            String pkColumn = table[(i * 4) + 3];
            // Rows with a NULL foreign key are kept. Only non-null keys with no matching guarding
            // row are deleted.
            String sql = String.format("DELETE FROM %s WHERE %s.%s IS NOT NULL AND NOT EXISTS (SELECT * FROM %s WHERE %s=%s.%s);",
                    tableName, tableName, fkColumn, guardTable, pkColumn, tableName, fkColumn);
            db.execSQL(sql);
        }
    }
}
