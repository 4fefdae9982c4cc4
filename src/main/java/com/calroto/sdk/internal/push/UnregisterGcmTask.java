/*
 * Background task that unregisters the device from GCM and then clears the stored registration ID,
 * returning true on success and false when GoogleCloudMessaging throws IOException. Clearing
 * writes an empty string, the value Gcm.register treats as no registration, together with the
 * current versionCode.
 */
package com.calroto.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calroto.core.options.TaskOptions;
import com.calroto.core.task.Task;
import com.calroto.sdk.internal.utils.Log;

import java.io.IOException;
import java.util.UUID;

final class UnregisterGcmTask extends Task {
    final GoogleCloudMessaging messaging;
    final Context context;
    final UUID uuid;

    UnregisterGcmTask(TaskOptions request, Task.AdviceListener listener, Void unused, GoogleCloudMessaging messaging,
            Context context, UUID uuid) {
        super(request, null, null);
        this.messaging = messaging;
        this.context = context;
        this.uuid = uuid;
    }

    @Override
    protected final Object perform(Object params) {
        // The thread name is saved so the finally block restores it on both the true and false
        // paths.
        String name = Thread.currentThread().getName();
        try {
            Log.log(Gcm.TAG, "Unregistering GCM...");
            // If this throws, the preferences keep the old ID, so a later Gcm.register would reuse
            // it.
            messaging.unregister();
            SharedPreferences prefs = Gcm.getPreferences(context, uuid);
            int currentAppVersion = Gcm.getAppVersion(context);
            Log.log(Gcm.TAG, "Saving GCM registration ID for app version " + currentAppVersion);
            SharedPreferences.Editor editor = prefs.edit();
            // An empty string rather than a removed key, matching the empty default Gcm.register
            // checks for.
            editor.putString("registration_id", "");
            editor.putInt("appVersion", currentAppVersion);
            editor.commit();
            Log.log(Gcm.TAG, "GCM unregistered");
            return true;
        } catch (IOException e) {
            Log.logException(Gcm.TAG, "Exception when unregistering ", e);
            // Returned as the task's result instead of propagating the exception.
            return false;
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
