/*
 * Defines the base content URI whose authority the notification provider's URI matcher registers.
 */
package com.seldeza.chinchin.database.provider.notification;

import android.net.Uri;

/**
 * Contain the root uri.
 *
 */

public class NotificationAuthority {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seldeza.chinchin.notification");
}
