/*
 * Exercises the preference, notification and suggestion providers through the app's batch helpers
 * and the plain ContentResolver. Preferences are checked for replacement on the same key,
 * single-key lookup, and update and delete by key. Notification counts are checked for per-id
 * storage, insert URIs and a whole-authority delete. Suggestions are checked for insert and query
 * by value.
 */
package com.seldeza.chinchin.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.seldeza.chinchin.database.batch.NotificationOperations;
import com.seldeza.chinchin.database.batch.PreferenceOperations;
import com.seldeza.chinchin.database.provider.notification.NotificationAuthority;
import com.seldeza.chinchin.database.provider.notification.NotificationColumns;
import com.seldeza.chinchin.database.provider.preference.PreferenceColumns;
import com.seldeza.chinchin.database.provider.suggestion.SuggestionColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The three content providers, reached as the manifest registers them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void preferencesAreStoredReplacedAndDeleted() {
        PreferenceOperations.savePreference(context, "discover_target", "males", "String");
        PreferenceOperations.savePreference(context, "swiped_like", "true", "Boolean");
        // Saving discover_target again replaces its value rather than adding a row, so two keys
        // remain.
        PreferenceOperations.savePreference(context, "discover_target", "females", "String");

        Map<String, String> preferences = PreferenceOperations.getPreferences(context);
        assertEquals(2, preferences.size());
        assertEquals("females", preferences.get("discover_target"));

        // buildKeyUri addresses a single preference row by its key.
        Cursor item = resolver.query(PreferenceColumns.buildKeyUri("swiped_like"), null, null, null, null);
        assertEquals(1, item.getCount());
        item.close();

        ContentValues values = new ContentValues();
        values.put(PreferenceColumns.PREFERENCE_VALUE, "false");
        // update and delete report the number of affected rows; exactly one row matches the key.
        assertEquals(1, resolver.update(PreferenceColumns.CONTENT_URI, values,
                PreferenceColumns.SELECTION_BY_KEY, new String[]{"swiped_like"}));
        assertEquals("false", PreferenceOperations.getPreferences(context).get("swiped_like"));

        assertEquals(1, resolver.delete(PreferenceColumns.CONTENT_URI,
                PreferenceColumns.SELECTION_BY_KEY, new String[]{"swiped_like"}));
        // After a delete by key, the key is absent from the map rather than mapped to null.
        assertFalse(PreferenceOperations.getPreferences(context).containsKey("swiped_like"));
    }

    @Test
    public void notificationCountsAreKeptPerIdAndResetOnlyTheirOwnDatabase() {
        // An id never saved reads as 0, so read-plus-one counting starts at 1.
        assertEquals(0, NotificationOperations.getNotificationNumber(context, 10));
        // Read, add one, save: done twice, this takes id 10 from 0 to 1 to 2.
        NotificationOperations.saveNotification(context, 10, NotificationOperations.getNotificationNumber(context, 10) + 1);
        NotificationOperations.saveNotification(context, 10, NotificationOperations.getNotificationNumber(context, 10) + 1);
        NotificationOperations.saveNotification(context, 20, 5);
        assertEquals(2, NotificationOperations.getNotificationNumber(context, 10));
        assertEquals(5, NotificationOperations.getNotificationNumber(context, 20));

        ContentValues values = new ContentValues();
        values.put(NotificationColumns.NOTIFICATION_ID, 30);
        values.put(NotificationColumns.NOTIFICATION_NUMBER, 7);
        // Insert returns the item URI built from the inserted id, 30.
        assertEquals(NotificationColumns.buildItemUri(30), resolver.insert(NotificationColumns.CONTENT_URI, values));

        // A preference is stored first to show that deleting the notification authority's URI
        // leaves the preference data untouched.
        PreferenceOperations.savePreference(context, "discover_target", "both", "String");
        resolver.delete(NotificationAuthority.CONTENT_URI, null, null);
        // After the delete, id 20 reads 0 again; its count of 5 is gone.
        assertEquals(0, NotificationOperations.getNotificationNumber(context, 20));
        assertEquals("both", PreferenceOperations.getPreferences(context).get("discover_target"));
    }

    @Test
    public void suggestionsAreStoredAndQueriedByValue() {
        ContentValues values = new ContentValues();
        values.put(SuggestionColumns.VALUE, "seoul");
        // Suggestions are addressed by value, so insert returns the value URI, and a query on it
        // finds one row.
        assertEquals(SuggestionColumns.buildValueUri("seoul"), resolver.insert(SuggestionColumns.CONTENT_URI, values));
        Cursor cursor = resolver.query(SuggestionColumns.buildValueUri("seoul"), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
