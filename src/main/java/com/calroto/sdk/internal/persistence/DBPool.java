/*
 * Wraps SQLiteOpenHelper around one database file. The first open of a new file runs every
 * statement of the contract's schema. Every open after that, including the first, checks each code
 * migration against schema_migrations and applies only those not yet recorded, writing the record
 * in the same transaction as the migration. A new file starts with an empty schema_migrations, so
 * the migrations always run on top of the base schema. The helper's version number stays fixed, so
 * schema changes never go through onUpgrade.
 */
package com.calroto.sdk.internal.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calroto.common.migration.CodeMigration;

/**
 * Opens the SQLite file a Contract names: a new file gets the base schema, and every open applies
 * the code migrations not yet recorded in schema_migrations.
 */
class DBPool extends SQLiteOpenHelper {

    /**
     * The inputs DBPool reads: context and databaseName name the file, schema feeds onCreate, and
     * callbacks supplies the migrations for onOpen.
     */
    static class Contract {
        protected Context context;
        protected String databaseName;
        protected String[] schema;
        protected CodeMigrationDataSource callbacks;
    }

    /** Base schema; the code migrations add the type columns, request_client_id and sync triggers. */
    static final String[] SCHEMA = {
            "CREATE TABLE schema_migrations (version TEXT PRIMARY KEY)",
            "CREATE TABLE streams (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, stream_id BLOB UNIQUE, seq INTEGER NOT NULL DEFAULT 0, client_id BLOB, min_synced_seq INTEGER, max_synced_seq INTEGER, metadata_timestamp INTEGER, is_distinct INTEGER NOT NULL DEFAULT 0, claims TEXT, deleted_at INTEGER)",
            "CREATE TABLE stream_members (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, stream_database_identifier INTEGER NOT NULL, member_id TEXT NOT NULL, UNIQUE (stream_database_identifier, member_id))",
            "CREATE TABLE events (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, creator_id TEXT, seq INTEGER, timestamp INTEGER, preceding_seq INTEGER, client_seq INTEGER, subtype INTEGER, external_content_id BLOB, member_id TEXT, target_seq INTEGER, stream_database_identifier INTEGER NOT NULL, client_id BLOB, creator_name TEXT, push_text TEXT, UNIQUE (stream_database_identifier, seq))",
            "CREATE TABLE event_content_parts (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, event_database_identifier INTEGER NOT NULL, type TEXT, value BLOB, access_expiration INTEGER, url TEXT, size INTEGER)",
            "CREATE TABLE remote_keyed_values (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, object_type TEXT NOT NULL, object_id INTEGER NOT NULL, key_type INTEGER, key TEXT NOT NULL, value TEXT, deleted_at INTEGER, timestamp INTEGER, UNIQUE (object_type, object_id, key))",
            "CREATE TABLE local_keyed_values (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, object_type TEXT NOT NULL, object_id INTEGER NOT NULL, key_type INTEGER, key TEXT NOT NULL, value TEXT, deleted_at INTEGER, timestamp INTEGER, UNIQUE (object_type, object_id, key))",
            "CREATE TABLE conversations (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, object_identifier TEXT UNIQUE NOT NULL, stream_database_identifier INTEGER UNIQUE, stream_id BLOB, created_at INTEGER, deleted_at INTEGER, version INTEGER, is_distinct INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE conversation_participants (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, conversation_database_identifier INTEGER NOT NULL, stream_member_database_identifier INTEGER, member_id TEXT NOT NULL, created_at INTEGER, deleted_at INTEGER, seq INTEGER, event_database_identifier INTEGER, UNIQUE (conversation_database_identifier, member_id))",
            "CREATE TABLE messages (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, object_identifier TEXT UNIQUE NOT NULL, conversation_database_identifier INTEGER NOT NULL, sent_at INTEGER, received_at INTEGER, deleted_at INTEGER, user_id TEXT, seq INTEGER, event_database_identifier INTEGER UNIQUE, version INTEGER, message_index INTEGER, user_name TEXT, push_text TEXT)",
            "CREATE TABLE message_parts (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, message_database_identifier INTEGER NOT NULL, mime_type TEXT, content BLOB, url TEXT, access_expiration INTEGER, file_path TEXT, size INTEGER, access_time INTEGER, object_identifier TEXT, pruned INTEGER NOT NULL DEFAULT 0, transfer_status INTEGER)",
            "CREATE TABLE message_recipient_status (database_identifier INTEGER PRIMARY KEY AUTOINCREMENT, message_database_identifier INTEGER NOT NULL, user_id TEXT NOT NULL, status INTEGER NOT NULL, seq INTEGER, UNIQUE (message_database_identifier, user_id))",
            "CREATE TABLE syncable_changes (change_identifier INTEGER PRIMARY KEY AUTOINCREMENT, table_name TEXT NOT NULL, row_identifier INTEGER NOT NULL, change_type INTEGER NOT NULL)",
            "CREATE TABLE synced_changes (change_identifier INTEGER PRIMARY KEY AUTOINCREMENT, table_name TEXT NOT NULL, row_identifier INTEGER NOT NULL, change_type INTEGER NOT NULL)",
            "CREATE TABLE policies (user_id TEXT PRIMARY KEY, blocked INTEGER NOT NULL, synced INTEGER NOT NULL)",
            // Remote side: rows the sync writes are logged for inbound recon.
            "CREATE TRIGGER track_inserts_of_streams AFTER INSERT ON streams WHEN NEW.stream_id IS NOT NULL BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('streams', NEW.database_identifier, 0); END",
            "CREATE TRIGGER track_updates_of_stream_id AFTER UPDATE OF stream_id ON streams WHEN OLD.stream_id IS NULL AND NEW.stream_id IS NOT NULL BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('streams', NEW.database_identifier, 1); END",
            "CREATE TRIGGER track_deletes_of_streams AFTER UPDATE OF deleted_at ON streams WHEN OLD.deleted_at IS NULL AND NEW.deleted_at IS NOT NULL BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('streams', NEW.database_identifier, 2); END",
            "CREATE TRIGGER track_inserts_of_stream_members AFTER INSERT ON stream_members BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('stream_members', NEW.stream_database_identifier, 0); END",
            "CREATE TRIGGER track_deletes_of_stream_members AFTER DELETE ON stream_members BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('stream_members', OLD.stream_database_identifier, 2); END",
            "CREATE TRIGGER track_inserts_of_events AFTER INSERT ON events WHEN NEW.seq IS NOT NULL BEGIN INSERT INTO synced_changes(table_name, row_identifier, change_type) VALUES ('events', NEW.database_identifier, 0); END",
            // Local side: changes the API makes are logged for outbound recon.
            "CREATE TRIGGER track_inserts_of_conversations AFTER INSERT ON conversations WHEN NEW.stream_database_identifier IS NULL BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('conversations', NEW.database_identifier, 0); END",
            "CREATE TRIGGER track_deletes_of_conversations AFTER UPDATE OF deleted_at ON conversations WHEN OLD.deleted_at IS NULL AND NEW.deleted_at IS NOT NULL BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('conversations', NEW.database_identifier, 2); END",
            "CREATE TRIGGER track_inserts_of_participants AFTER INSERT ON conversation_participants WHEN NEW.stream_member_database_identifier IS NULL BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('conversation_participants', NEW.database_identifier, 0); END",
            "CREATE TRIGGER track_deletes_of_participants AFTER UPDATE OF deleted_at ON conversation_participants WHEN OLD.deleted_at IS NULL AND NEW.deleted_at IS NOT NULL BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('conversation_participants', NEW.database_identifier, 2); END",
            "CREATE TRIGGER track_inserts_of_messages AFTER INSERT ON messages WHEN NEW.event_database_identifier IS NULL BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('messages', NEW.database_identifier, 0); END",
            "CREATE TRIGGER track_updates_of_recipient_status AFTER UPDATE OF status ON message_recipient_status WHEN NEW.seq IS NULL AND NEW.status > OLD.status BEGIN INSERT INTO syncable_changes(table_name, row_identifier, change_type) VALUES ('message_recipient_status', NEW.database_identifier, 1); END",
    };

    private final Contract contract;

    DBPool(Contract contract) {
        // Fixed version 1 with the default cursor factory; because it never changes, onUpgrade
        // never runs, and schema changes go through the code migrations in onOpen.
        super(contract.context, contract.databaseName, null, 1);
        this.contract = contract;
    }

    /**
     * SQLiteOpenHelper calls this only for a file with no schema version yet, inside its own
     * transaction, so a failing statement leaves no half-built schema. The recipient status
     * trigger logs a change only when seq is null and the status rises, for example 1 to 2 but not
     * 2 to 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in array order, so each trigger comes after the table it watches. The
        // base triggers log streams, stream_members and events into synced_changes, with streams
        // and events logged only once they carry a stream_id or seq. They log conversations,
        // participants and messages into syncable_changes only while the row's stream, stream
        // member or event link is null. Inserts are logged as change_type 0, a stream_id being
        // filled in or a status rise as 1, and deleted_at going from null to set or a
        // stream_members delete as 2. stream_members rows log their stream's id, not their own.
        for (String sql : contract.schema) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs each code migration whose version is not yet recorded, each in its own transaction.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, in getMigrations order: a fresh file finds no versions recorded and
        // applies all six, while a later open finds all six and applies none.
        for (CodeMigration migration : contract.callbacks.getMigrations()) {
            Cursor c = db.rawQuery("SELECT 1 FROM schema_migrations WHERE version = ?", new String[]{migration.getVersion()});
            boolean applied;
            try {
                // moveToFirst is true exactly when a row with this version exists; the cursor is
                // closed even if that call throws.
                applied = c.moveToFirst();
            } finally {
                c.close();
            }
            if (applied) continue;
            // One transaction per migration. If migrate or the insert throws, endTransaction rolls
            // both back, the exception leaves onOpen and later migrations are skipped; the next
            // open retries from the first unrecorded one.
            db.beginTransaction();
            try {
                migration.migrate(db);
                ContentValues values = new ContentValues();
                values.put("version", migration.getVersion());
                // version is the primary key, so recording the same version twice throws and rolls
                // that migration back.
                db.insertOrThrow("schema_migrations", null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
