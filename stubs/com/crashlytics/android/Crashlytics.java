/*
 * Logs at error level under the Crashlytics tag; nothing is queued.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter (not on a registry, and a reporting service that
 * can't be reached here): a non-fatal exception is reported to the device log with its stack
 * trace instead of to the service.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
