/*
 * Schema step that adds three AFTER UPDATE triggers, each recording the changed row with
 * change_type 1, then adds a nullable request_client_id BLOB column to streams.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

final class SyncTriggersMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    SyncTriggersMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // This trigger fires only for streams with a non-null stream_id, and only when is_distinct
        // changes, including a change to or from NULL. The != test alone would miss those changes,
        // because a comparison with NULL yields NULL.
        db.execSQL("CREATE TRIGGER track_updates_of_stream_distinct AFTER UPDATE OF is_distinct ON streams\n"
                + "WHEN OLD.stream_id IS NOT NULL AND ((NEW.is_distinct NOT NULL AND OLD.is_distinct IS NULL) OR (NEW.is_distinct IS NULL AND OLD.is_distinct NOT NULL) OR (NEW.is_distinct != OLD.is_distinct))\n"
                + "BEGIN\n"
                + "  INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('streams', NEW.database_identifier, 1);\n"
                + "END;\n");
        // Because != with a NULL operand yields NULL, this trigger does not fire when client_id
        // changes to or from NULL.
        db.execSQL("CREATE TRIGGER track_updates_of_stream_client_id AFTER UPDATE OF client_id ON streams\n"
                + "WHEN NEW.client_id != OLD.client_id\n"
                + "BEGIN\n"
                + "  INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('streams', NEW.database_identifier, 1);\n"
                + "END;\n");
        // IS matches only an exact change from 1 to 0. This trigger writes to syncable_changes
        // rather than synced_changes, and it is the one that DropDistinctTriggerMigration removes.
        db.execSQL("CREATE TRIGGER track_updates_of_conversation_distinct AFTER UPDATE OF is_distinct ON conversations\n"
                + "WHEN OLD.is_distinct IS 1 AND NEW.is_distinct IS 0\n"
                + "BEGIN\n"
                + "  INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('conversations', NEW.database_identifier, 1);\n"
                + "END;\n");
        // The new column has no default, so existing rows get NULL.
        db.execSQL("ALTER TABLE streams ADD request_client_id BLOB");
    }
}
