/*
 * Handles a push intent on a background thread, showing a message only when the "from" extra
 * equals the configured GCM sender ID and the "mp_message" extra is non-empty. The message is
 * built by MixpanelPushReceiver.buildMixpanelMessage and passed to NotificationHelper. The wake
 * lock taken by the starting receiver is released after this check, whether or not anything was
 * shown.
 */
package com.seldeza.chinchin.receiver;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.seldeza.chinchin.model.MessageNotification;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class BaseGcmIntentService extends IntentService {

    public BaseGcmIntentService() {
        super(GoogleCloudMessaging.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing bundle is replaced by an empty one, so both lookups below return their ""
        // defaults instead of failing.
        if (extras == null) {
            extras = new Bundle();
        }

        String source = extras.getString("from", "");
        String msg = extras.getString("mp_message", "");

        if ("YOUR_GCM_SENDER_ID".equals(source) && !TextUtils.isEmpty(msg)) {
            MessageNotification message = MixpanelPushReceiver.buildMixpanelMessage(getApplicationContext(), intent);
            showMessage(getApplicationContext(), message);
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showMessage(Context context, MessageNotification message) {
        if (message != null) {
            NotificationHelper.showNotification(context, message);
        }
    }
}
