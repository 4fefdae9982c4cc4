/*
 * Defines the base content URI whose authority the preference provider's URI matcher registers.
 */
package com.seldeza.chinchin.database.provider.preference;

import android.net.Uri;

/**
 * Contain the root uri.
 *
 */

public class PreferenceAuthority {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seldeza.chinchin.preference");
}
