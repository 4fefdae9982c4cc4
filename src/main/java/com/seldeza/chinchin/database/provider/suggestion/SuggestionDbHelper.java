/*
 * Creates the SQLite file suggestion.db, which holds one nullable text column of suggestion
 * values.
 */
package com.seldeza.chinchin.database.provider.suggestion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper to create the suggestion table.
 *
 */

public class SuggestionDbHelper extends SQLiteOpenHelper {

    public static final String TABLE = "suggestion";

    public SuggestionDbHelper(Context context) {
        super(context, TABLE + ".db", null, 1);
    }

    public static void deleteDatabaseFile(Context context) {
        context.deleteDatabase(TABLE + ".db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The value column has no unique constraint, so the same value can be stored in several
        // rows.
        String sql = "CREATE TABLE " + TABLE + " ("
                + SuggestionColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SuggestionColumns.VALUE + " TEXT"
                + ");";
        db.execSQL(sql);
    }

    /**
     * A version change leaves the table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
