/*
 * Creates and versions the SQLite file notification.db that backs the notification provider, with
 * one row per notification id and its number.
 */
package com.seldeza.chinchin.database.provider.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper to create the notification table.
 *
 */

public class NotificationDbHelper extends SQLiteOpenHelper {

    public static final String TABLE = "notification";

    public NotificationDbHelper(Context context) {
        super(context, TABLE + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE with ON CONFLICT REPLACE means that inserting a notification_id that already
        // exists deletes the old row and adds the new one, which gets a fresh _id.
        String sql = "CREATE TABLE " + TABLE  + " ("
                + NotificationColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NotificationColumns.NOTIFICATION_ID + " INTEGER, "
                + NotificationColumns.NOTIFICATION_NUMBER + " INTEGER, "
                + "UNIQUE (" + NotificationColumns.NOTIFICATION_ID + ") ON CONFLICT REPLACE)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all stored rows are lost.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
