/*
 * Base of code-written migrations: each keeps the version it belongs to, and a subclass applies
 * its schema change to the given database in migrate.
 */
package com.calroto.common.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * A schema migration written in code, applied when the database moves to its version.
 */
public abstract class CodeMigration {
    private final String version;

    protected CodeMigration(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public abstract void migrate(SQLiteDatabase db);
}
