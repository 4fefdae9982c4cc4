/*
 * Defines the base content URI whose authority the suggestions provider's URI matcher registers.
 */
package com.seldeza.chinchin.database.provider.suggestion;

import android.net.Uri;

/**
 * Contain the root uri.
 *
 */

public class SuggestionAuthority {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seldeza.chinchin.suggestions");
}
