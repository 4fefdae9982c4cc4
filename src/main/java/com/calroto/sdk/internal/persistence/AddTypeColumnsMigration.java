/*
 * Schema step that adds an integer type column, defaulting to 1, to the streams, conversations and
 * messages tables, then indexes that column on each table; existing rows all take the default.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

final class AddTypeColumnsMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    AddTypeColumnsMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // SQLite only lets ALTER TABLE add a NOT NULL column when it has a non-null default, so
        // DEFAULT 1 is required here.
        db.execSQL("ALTER TABLE streams ADD COLUMN type INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE conversations ADD COLUMN type INTEGER NOT NULL DEFAULT 1");
        db.execSQL("ALTER TABLE messages ADD COLUMN type INTEGER NOT NULL DEFAULT 1");
        db.execSQL("CREATE INDEX streams_type_idx ON streams(type)");
        db.execSQL("CREATE INDEX conversations_type_idx ON conversations(type)");
        db.execSQL("CREATE INDEX messages_type_idx ON messages(type)");
    }
}
