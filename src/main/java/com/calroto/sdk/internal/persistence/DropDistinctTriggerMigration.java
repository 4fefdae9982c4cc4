/*
 * Schema step that drops the track_updates_of_conversation_distinct trigger created by
 * SyncTriggersMigration.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

final class DropDistinctTriggerMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    DropDistinctTriggerMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Without IF EXISTS, SQLite raises an error if the trigger is absent, so this step must
        // run after that trigger exists.
        db.execSQL("DROP TRIGGER track_updates_of_conversation_distinct");
    }
}
