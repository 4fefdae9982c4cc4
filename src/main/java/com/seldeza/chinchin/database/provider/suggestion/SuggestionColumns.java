/*
 * Names the suggestion table's value column and builds or parses the content URIs that address
 * either all suggestions or those holding one value.
 */
package com.seldeza.chinchin.database.provider.suggestion;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Building uri for {@link SuggestionsProvider}.
 *
 */

public final class SuggestionColumns implements BaseColumns {

    /**
     * The path segment is suggestions, which is the literal the provider's matcher registers,
     * while the table itself is named suggestion.
     */
    public static final Uri CONTENT_URI = SuggestionAuthority.CONTENT_URI.buildUpon()
            .appendPath("suggestions").build();

    public static final String VALUE = "value";

    public static final String SELECTION_BY_VALUE = String.format("%s=?", VALUE);

    public static Uri buildValueUri(String value) {
        return CONTENT_URI.buildUpon().appendPath(value).build();
    }

    /**
     * Returns path segment 1: for the suggestions URI plus coffee it returns coffee.
     */
    public static String getValueFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }
}
