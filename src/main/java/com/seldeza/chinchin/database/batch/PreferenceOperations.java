/*
 * Reads every stored key and value into a map, and writes one key, value and type row at a time,
 * both through the content resolver. Reading never returns null: a missing provider result gives
 * an empty map. The stored type is written but not read back here.
 */
package com.seldeza.chinchin.database.batch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldeza.chinchin.database.provider.preference.PreferenceColumns;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes app preferences through {@link com.seldeza.chinchin.database.provider.preference.PreferenceProvider}.
 */
public class PreferenceOperations {

    public static Map<String, String> getPreferences(Context context) {
        Map<String, String> preferences = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(PreferenceColumns.CONTENT_URI,
                new String[]{PreferenceColumns.PREFERENCE_KEY, PreferenceColumns.PREFERENCE_VALUE}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // A key met twice keeps the value of the later row, since put overwrites.
                    preferences.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return preferences;
    }

    /** The provider's schema replaces the row of an existing key. */
    public static void savePreference(Context context, String key, String value, String type) {
        ContentValues values = new ContentValues();
        values.put(PreferenceColumns.PREFERENCE_KEY, key);
        values.put(PreferenceColumns.PREFERENCE_VALUE, value);
        values.put(PreferenceColumns.PREFERENCE_TYPE, type);
        // Insert through the table URI, with the type saved next to the value.
        context.getContentResolver().insert(PreferenceColumns.CONTENT_URI, values);
    }
}
