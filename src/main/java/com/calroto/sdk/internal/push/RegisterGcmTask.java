/*
 * Background task that obtains a GCM registration ID, either the one it was given or a new one
 * from GoogleCloudMessaging.register, hands it to the client, and saves it with the current app
 * versionCode in the per-app preferences that Gcm.register reads. The listener and unused
 * constructor arguments are not kept; the superclass gets only the options and two nulls.
 */
package com.calroto.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calroto.core.options.TaskOptions;
import com.calroto.core.task.Task;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;

import java.io.IOException;
import java.util.UUID;

final class RegisterGcmTask extends Task {
    /**
     * Null means a new ID must be requested from GCM during perform.
     */
    final String registrationId;
    final GoogleCloudMessaging messaging;
    final String senderId;
    final LayerClientImpl client;
    final Context context;
    final UUID uuid;

    RegisterGcmTask(TaskOptions request, Task.AdviceListener listener, Void unused, String registrationId, GoogleCloudMessaging messaging,
            String senderId, LayerClientImpl client, Context context, UUID uuid) {
        super(request, null, null);
        this.registrationId = registrationId;
        this.messaging = messaging;
        this.senderId = senderId;
        this.client = client;
        this.context = context;
        this.uuid = uuid;
    }

    @Override
    protected final Object perform(Object input) {
        // The thread name is saved so the finally block restores it whether the work succeeds or
        // throws.
        String threadName = Thread.currentThread().getName();
        try {
            Log.log(Gcm.TAG, "Registering GCM...");
            String regid = registrationId;
            if (regid == null) {
                // register is a blocking network call and may throw IOException, which skips both
                // the client update and the preference write.
                regid = messaging.register(senderId);
            }

            // The client learns the ID before it is persisted.
            client.setGcmRegistrationId(regid);

            SharedPreferences prefs = Gcm.getPreferences(context, uuid);
            int currentAppVersion = Gcm.getAppVersion(context);
            Log.log(Gcm.TAG, "Saving GCM registration ID for app version " + currentAppVersion);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", regid);
            // Storing the versionCode lets Gcm.register discard this ID after an app update.
            editor.putInt("appVersion", currentAppVersion);
            editor.commit();
            Log.log(Gcm.TAG, "GCM registered");
        } catch (IOException e) {
            // The failure is only logged; perform still returns null, the same result as on
            // success.
            Log.logException(Gcm.TAG, "IO Exception; does this devices or simulator need Google Play Services?", e);
        } finally {
            Thread.currentThread().setName(threadName);
        }
        return null;
    }
}
