/*
 * IntentService handles each intent on its own worker thread, one at a time. register feeds the
 * static client set, onHandleIntent reads it, and toUri converts id strings before the broadcast.
 */
package com.calroto.sdk.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Handles a GCM push of the messaging service, handed over by the app's receiver with
 * startWakefulService: the clients of this process sync to fetch what the push announces, and the
 * push goes to the app as the SDK's push broadcast (ACTION_PUSH, category = the app's package) with
 * its text, sender and the conversation and message ids as Uris.
 */
public class GcmIntentService extends IntentService {
    static final Log.Tag TAG = Log.tag(GcmIntentService.class);

    public static final String ACTION_PUSH = "com.calroto.sdk.PUSH";
    public static final String EXTRA_MESSAGE = "layer-push-message";
    public static final String EXTRA_USER_ID = "layer-push-user-id";
    public static final String EXTRA_CONVERSATION_ID = "layer-conversation-id";
    public static final String EXTRA_MESSAGE_ID = "layer-message-id";

    /** The clients a push asks to sync; a client adds itself when it is made. */
    private static final Set<LayerClientImpl> clients = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<LayerClientImpl, Boolean>()));

    /**
     * The name given to IntentService names its worker thread.
     */
    public GcmIntentService() {
        super(GcmIntentService.class.getName());
    }

    /**
     * The set is backed by a WeakHashMap, so a client no longer referenced elsewhere drops out
     * instead of being kept alive; registering the same client twice leaves one entry.
     */
    public static void register(LayerClientImpl client) {
        clients.add(client);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // A push without extras gets no sync and no broadcast, but the finally block still
            // releases the wake lock.
            if (extras == null) {
                return;
            }
            Log.d(TAG, "push from " + extras.getString("from"));
            // Iterating a synchronized set needs its lock for the whole loop, or a concurrent
            // register could throw ConcurrentModificationException.
            synchronized (clients) {
                for (LayerClientImpl client : clients) {
                    if (client.isAuthenticated()) client.requestSync();
                }
            }

            // GCM carries every payload value as a string.
            Intent push = new Intent(ACTION_PUSH);
            // The category and the package together limit delivery to this app's own receivers
            // that declare that category.
            push.addCategory(getPackageName());
            push.setPackage(getPackageName());
            push.putExtra(EXTRA_MESSAGE, extras.getString(EXTRA_MESSAGE));
            push.putExtra(EXTRA_USER_ID, extras.getString(EXTRA_USER_ID));
            push.putExtra(EXTRA_CONVERSATION_ID, toUri(extras.getString(EXTRA_CONVERSATION_ID)));
            push.putExtra(EXTRA_MESSAGE_ID, toUri(extras.getString(EXTRA_MESSAGE_ID)));
            sendBroadcast(push);
        } finally {
            // Runs on every path, including the early return and any exception, so the wake lock
            // taken by startWakefulService is always released.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private static Uri toUri(String id) {
        return id == null ? null : Uri.parse(id);
    }
}
