/*
 * Checks that opening the sync database a second time runs no migration again and leaves the
 * expected schema. That schema has one schema_migrations row per code migration, a streams table
 * with its columns, and exactly one matching distinct-update trigger.
 */
package com.calroto.sdk.internal.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncPersistenceTest {
    final SyncPersistence persistence = new SyncPersistence(RuntimeEnvironment.getApplication(), "sync.db");

    @Test
    public void schemaMigratesOnceAndReopens() {
        // The field's instance is closed first, so the second instance opens the same file on its
        // own.
        persistence.close();
        SyncPersistence reopened = new SyncPersistence(RuntimeEnvironment.getApplication(), "sync.db");
        SQLiteDatabase db = reopened.getDatabase();
        try {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM schema_migrations", null);
            c.moveToFirst();
            assertEquals(new CodeMigrationDataSource().getMigrations().size(), c.getInt(0));
            c.close();
            // The query is only prepared and then closed; preparing it throws if the table or
            // either column is missing.
            c = db.rawQuery("SELECT type, request_client_id FROM streams", null);
            c.close();
            // The LIKE pattern matches any trigger name that starts with track_updates_of_ and
            // ends with distinct, so the test shows there is only one.
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger' AND name LIKE 'track_updates_of_%distinct'", null);
            assertTrue(c.moveToFirst());
            assertEquals("track_updates_of_stream_distinct", c.getString(0));
            assertFalse(c.moveToNext());
            c.close();
        } finally {
            // The database is handed back through endTransaction whatever the assertions do.
            reopened.endTransaction(db);
        }
    }
}
