/*
 * Decides whether a GCM registration ID stored in per-app SharedPreferences can be reused, then
 * hands registering or unregistering to tasks run on a caller-supplied executor. register reads
 * the stored ID and drops it when it is empty or was saved under a different app versionCode,
 * while registerWithSender passes a caller-supplied ID straight through. Both go through
 * executeRegistration, which builds a RegisterGcmTask with a 60-second timeout, cancels the
 * previously tracked task and records the new one in a static reference. getPreferences and
 * getAppVersion are also used by the task classes, so the file name and keys must stay in step
 * across them.
 */
package com.calroto.sdk.internal.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calroto.core.options.TimeoutOptions;
import com.calroto.core.task.Task;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * GCM handling
 */
public class Gcm {
    static final Log.Tag TAG = Log.tag(Gcm.class);

    /**
     * Holds the most recently submitted registration task so the next registration can cancel it;
     * being static, it is shared by every caller in the process.
     */
    private static final AtomicReference<Task> pending = new AtomicReference<>(null);

    /**
     * Initiate GCM registration: if we already have a registration ID which
     * matches the current app version, use that.  Otherwise, we need to begin
     * the registration process with GCM.
     */
    public static void register(Executor taskExecutor, final Context context, final LayerClientImpl client, final UUID appId, final String gcmSenderId) {
        GoogleCloudMessaging messaging = GoogleCloudMessaging.getInstance(context);

        SharedPreferences preferences = Gcm.getPreferences(context, appId);
        // The empty-string default stands for no stored ID; UnregisterGcmTask also writes an empty
        // string, so an unregistered app takes the same path as one never registered.
        String registrationId = preferences.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.log(TAG, "GCM registration not found.");
            registrationId = null;
        } else {
            // A missing appVersion falls back to Integer.MIN_VALUE, so the comparison below counts
            // it as a version change for any other versionCode.
            int registeredVersion = preferences.getInt("appVersion", Integer.MIN_VALUE);
            int currentAppVersion = Gcm.getAppVersion(context);
            // Example: an ID saved at versionCode 3 while the app is now at 4 becomes null, so the
            // task asks GCM for a new one.
            if (registeredVersion != currentAppVersion) {
                Log.log(TAG, "App version changed.");
                registrationId = null;
            }
        }

        // A null registrationId makes RegisterGcmTask call GoogleCloudMessaging.register, and a
        // non-null one is reused as it is.
        executeRegistration(taskExecutor, context, gcmSenderId, client, messaging, appId, registrationId);
    }

    /**
     * Registers with GCM unless a registration ID is given, then pushes
     * that ID up to the client.
     */
    public static void registerWithSender(Executor taskExecutor, final Context context, final LayerClientImpl client, final UUID appId, final String gcmSenderId, final String registrationId) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        executeRegistration(taskExecutor, context, gcmSenderId, client, gcm, appId, registrationId);
    }

    /**
     * Unregisters from GCM and clears the stored registration ID.
     */
    public static void unregister(Executor taskExecutor, Context context, UUID appId) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        TimeoutOptions request = new TimeoutOptions.Builder()
                .timeout(60000)
                .build();
        taskExecutor.execute(new UnregisterGcmTask(request, null, null, gcm, context, appId));
    }

    static SharedPreferences getPreferences(Context context, UUID appId) {
        // One preference file per app ID, named "gcm." plus the UUID string, opened with mode 0
        // (Context.MODE_PRIVATE).
        return context.getSharedPreferences("gcm." + appId, 0);
    }

    static int getAppVersion(Context context) {
        try {
            // The package looked up is the running app's own, so the checked NameNotFoundException
            // is rethrown unchecked.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static void executeRegistration(Executor taskExecutor, final Context context, final String gcmSenderId, final LayerClientImpl client, final GoogleCloudMessaging gcm, final UUID appId, final String registrationId) {
        TimeoutOptions request = new TimeoutOptions.Builder()
                .timeout(60000)
                .build();

        RegisterGcmTask task = new RegisterGcmTask(request, null, null, registrationId, gcm, gcmSenderId, client, context, appId);
        // cancel any registration that is still pending
        Task existing = pending.get();
        // The older task is cancelled before being replaced, and the new task then becomes the one
        // the next call will cancel.
        if (existing != null) existing.cancel(true);
        pending.set(task);

        // The work runs on the caller's executor, so register and registerWithSender return
        // without waiting for a result.
        taskExecutor.execute(task);
    }
}
