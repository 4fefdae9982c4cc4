/*
 * Names the notification table's columns and builds or parses the content URIs that address either
 * the whole table or one notification by its id.
 */
package com.seldeza.chinchin.database.provider.notification;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Building uri for {@link NotificationProvider}.
 *
 */

public final class NotificationColumns implements BaseColumns {

    public static final Uri CONTENT_URI = NotificationAuthority.CONTENT_URI.buildUpon()
            .appendPath(NotificationDbHelper.TABLE).build();

    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_NUMBER = "notification_number";

    public static final String SELECTION_BY_ID = String.format("%s=?", NOTIFICATION_ID);

    /**
     * Returns path segment 1. For the table URI plus 42 the segments are notification and 42, so
     * this gives 42; a URI with only one segment throws IndexOutOfBoundsException.
     */
    public static String getIdFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Appends the id as one more segment, giving the table URI plus 42 for id 42.
     */
    public static Uri buildItemUri(int id) {
        return CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
    }
}
