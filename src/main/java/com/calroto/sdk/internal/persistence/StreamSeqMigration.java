/*
 * Data step that sets each stream's seq to the highest seq among that stream's events.
 */
package com.calroto.sdk.internal.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.calroto.common.migration.CodeMigration;

final class StreamSeqMigration extends CodeMigration {
    final CodeMigrationDataSource source;

    StreamSeqMigration(CodeMigrationDataSource source, String version) {
        super(version);
        this.source = source;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Only streams with at least one event whose seq is not null are updated; other streams
        // keep their seq. MAX skips nulls, so events with seq 3, NULL and 8 give the stream seq 8.
        db.execSQL("UPDATE streams"
                + " SET seq = (SELECT MAX(seq) FROM events WHERE stream_database_identifier = streams.database_identifier)"
                + " WHERE (SELECT COUNT(*) FROM events WHERE stream_database_identifier = streams.database_identifier AND events.seq IS NOT NULL) > 0;");
    }

}
