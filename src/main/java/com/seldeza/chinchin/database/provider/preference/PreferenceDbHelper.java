/*
 * Creates and versions the SQLite file preference.db, which stores each preference as a key, a
 * value and a type, with one row per key.
 */
package com.seldeza.chinchin.database.provider.preference;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper to create the preference table.
 *
 */

public class PreferenceDbHelper extends SQLiteOpenHelper {

    public static final String TABLE = "preference";

    public PreferenceDbHelper(Context context) {
        super(context, TABLE + ".db", null, 1);
    }

    /**
     * The provider calls this after closing its helper when it resets the store.
     */
    public static void deleteDatabaseFile(Context context) {
        context.deleteDatabase(TABLE + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is NOT NULL, so an insert missing key, value or type fails. An
        // existing key is replaced by ON CONFLICT REPLACE instead of being rejected.
        String sql = "CREATE TABLE " + TABLE  + " ("
                + PreferenceColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PreferenceColumns.PREFERENCE_KEY + " TEXT NOT NULL, "
                + PreferenceColumns.PREFERENCE_VALUE + " TEXT NOT NULL, "
                + PreferenceColumns.PREFERENCE_TYPE + " TEXT NOT NULL, "
                + "UNIQUE (" + PreferenceColumns.PREFERENCE_KEY + ") ON CONFLICT REPLACE)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates the table, discarding all stored preferences.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
