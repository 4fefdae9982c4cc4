/*
 * The key is the sender list as Arrays.toString, so register("a") and register("a", "b") get
 * different ids, while unregister clears the ids of all lists.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging. There is no GCM service here: register
 * issues this install a registration id of its own (a random UUID), kept in private preferences
 * per sender-id list until unregister drops it; the messaging and push stand-ins take it as the
 * device's push token.
 */
public class GoogleCloudMessaging {
    private static final String PREFERENCES = "com.google.android.gms.gcm";

    private static GoogleCloudMessaging instance;

    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        String key = "registration_id:" + Arrays.toString(senderIds);
        String registrationId = preferences.getString(key, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            preferences.edit().putString(key, registrationId).commit();
        }
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        preferences.edit().clear().commit();
    }
}
