/*
 * Names the preference table's columns and builds or parses the content URIs that address either
 * the whole table or a single entry by its key.
 */
package com.seldeza.chinchin.database.provider.preference;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Building uri for {@link PreferenceProvider}.
 *
 */

public final class PreferenceColumns implements BaseColumns {

    public static final Uri CONTENT_URI = PreferenceAuthority.CONTENT_URI.buildUpon()
            .appendPath(PreferenceDbHelper.TABLE).build();

    public static final String PREFERENCE_KEY = "preference_key";
    public static final String PREFERENCE_VALUE = "preference_value";
    public static final String PREFERENCE_TYPE = "preference_type";

    public static final String SELECTION_BY_KEY = String.format("%s=?", PREFERENCE_KEY);

    /**
     * Appends the key as one path segment: buildKeyUri("theme") gives the table URI plus theme,
     * and getKeyFromUri reads that back from segment index 1.
     */
    public static Uri buildKeyUri(String value) {
        return CONTENT_URI.buildUpon().appendPath(value).build();
    }

    public static String getKeyFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
