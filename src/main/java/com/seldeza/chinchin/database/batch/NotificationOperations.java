/*
 * Stores and reads one number per notification id through the content resolver. Reading queries
 * the item URI for the id; saving inserts a row at the table URI. Both methods are static and keep
 * no state.
 */
package com.seldeza.chinchin.database.batch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldeza.chinchin.database.provider.notification.NotificationColumns;

/**
 * Keeps the number of pending pushes of each notification id through
 * {@link com.seldeza.chinchin.database.provider.notification.NotificationProvider}.
 */
public class NotificationOperations {

    /** 0 when nothing is stored for the id. */
    public static int getNotificationNumber(Context context, int notificationId) {
        // A one-column query on the id's item URI.
        Cursor cursor = context.getContentResolver().query(NotificationColumns.buildItemUri(notificationId),
                new String[]{NotificationColumns.NOTIFICATION_NUMBER}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            // Only the first row counts, and an empty result gives 0. finally closes the cursor on
            // every path, including when getInt throws.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The provider's schema replaces the row of an existing id. */
    public static void saveNotification(Context context, int notificationId, int number) {
        ContentValues values = new ContentValues();
        values.put(NotificationColumns.NOTIFICATION_ID, notificationId);
        values.put(NotificationColumns.NOTIFICATION_NUMBER, number);
        // The row is written through the table URI, not the item URI used for reading.
        context.getContentResolver().insert(NotificationColumns.CONTENT_URI, values);
    }
}
