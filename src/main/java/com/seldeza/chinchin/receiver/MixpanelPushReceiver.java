/*
 * Receives GCM broadcasts for Mixpanel. Registration intents go to the library's own GCMReceiver
 * handling. Received messages become a MessageNotification that NotificationHelper shows, and
 * other actions are ignored. buildMixpanelMessage is also called from BaseGcmIntentService. It
 * keeps a running count under fixed id 16 and attaches a launch intent of type NONE.
 */
package com.seldeza.chinchin.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.AppConstants;
import com.seldeza.chinchin.database.batch.NotificationOperations;
import com.seldeza.chinchin.model.MessageNotification;
import com.seldeza.chinchin.model.NotificationType;
import com.seldeza.chinchin.util.Logger;
import com.mixpanel.android.mpmetrics.GCMReceiver;

public class MixpanelPushReceiver extends GCMReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("chinchin.push.mp", "onReceive action : " + intent.getAction());

        // Registration is left to Mixpanel; received messages are shown by the app itself.

        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            // The superclass handles registration, so the registration result is processed by the
            // library.
            super.onReceive(context, intent);
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            handleMixpanelReceive(context, intent);
        }
    }

    private void handleMixpanelReceive(Context context, Intent intent) {
        MessageNotification message = buildMixpanelMessage(context, intent);
        if (message != null) {
            NotificationHelper.showNotification(context, message);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static MessageNotification buildMixpanelMessage(Context context, Intent intent) {
        MessageNotification notification = null;

        // A boot-completed broadcast leaves the result null, so callers show nothing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            // Nothing to show after a boot.

        } else {
            // A missing bundle becomes an empty one, so "mp_message" falls back to "".
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }

            // mp_message contains the display text.

            int notificationId = 16;
            // Example: a stored 4 becomes 5 and is saved before display, and
            // NotificationDismissedReceiver sets it back to 0.
            int notificationCount = NotificationOperations.getNotificationNumber(context, notificationId) + 1;
            NotificationOperations.saveNotification(context, notificationId, notificationCount);

            String pushText = extras.getString("mp_message", "");

            notification = new MessageNotification();
            notification.setText(pushText);
            notification.setNumber(notificationCount);
            notification.setNotificationId(notificationId);

            Intent launchIntent = new Intent(Intent.ACTION_VIEW, AppConstants.CHINCHIN_URI);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("type", NotificationType.NONE.getWireName());
            // This literal equals notificationId above, so the launch extra and the notification
            // refer to the same slot.
            launchIntent.putExtra("notification_id", 16);

            notification.setLaunch(launchIntent);
        }

        return notification;

    }
}
