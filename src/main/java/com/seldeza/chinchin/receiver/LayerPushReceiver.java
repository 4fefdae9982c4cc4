/*
 * Turns a Layer push broadcast into a MessageNotification and passes it to NotificationHelper for
 * display. buildLayerMessage reads the text, the conversation and message URIs and the user ID
 * from the extras. It raises a stored count kept under one fixed notification id, and
 * NotificationDismissedReceiver resets that count. Boot-completed broadcasts produce no message,
 * so nothing is shown.
 */
package com.seldeza.chinchin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.seldeza.chinchin.AppConstants;
import com.seldeza.chinchin.database.batch.NotificationOperations;
import com.seldeza.chinchin.model.MessageNotification;
import com.seldeza.chinchin.model.NotificationType;
import com.seldeza.chinchin.util.Logger;

public class LayerPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("chinchin.push.layer", "onReceive action : " + intent.getAction());

        MessageNotification message = buildLayerMessage(context, intent);

        if (message != null) {
            NotificationHelper.showNotification(context, message);
        }
    }

    public static MessageNotification buildLayerMessage(Context context, Intent intent) {
        /**
         * Builds the notification for a Layer message push. When launched, it opens
         * the app with the conversation and message ids of the push.
         */
        MessageNotification message = null;

        // A boot-completed broadcast skips the whole block, and the method returns null.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            String pushText = "";
            Uri conversationId = null;
            Uri messageId = null;
            String userId = "";

            Bundle extras = intent.getExtras();
            // Each value keeps its default, an empty string or null, when its key is absent from
            // the extras.
            if (extras.containsKey("layer-push-message")) {
                pushText = extras.getString("layer-push-message");
            }

            if (extras.containsKey("layer-conversation-id")) {
                conversationId = extras.getParcelable("layer-conversation-id");
            }

            if (extras.containsKey("layer-message-id")) {
                messageId = extras.getParcelable("layer-message-id");
            }

            if (extras.containsKey("layer-push-user-id")) {
                userId = extras.getString("layer-push-user-id");
            }

            // Every Layer push uses this one id, so a new message replaces the previous
            // notification posted under the same tag, and the count keeps adding up.
            int notificationId = 110101010;
            // The count is incremented and saved before display. For example, a stored 2 gives 3.
            // It drops back to 0 when the user dismisses or opens the notification.
            int notificationCount = NotificationOperations.getNotificationNumber(context, notificationId) + 1;
            NotificationOperations.saveNotification(context, notificationId, notificationCount);

            message = new MessageNotification();
            message.setUserId(userId);
            // The name is left empty, and NotificationHelper later looks up the sender from the
            // user ID.
            message.setUserName("");

            message.setText(pushText);
            message.setNumber(notificationCount);
            message.setNotificationId(notificationId);

            Intent messageIntent = new Intent(Intent.ACTION_VIEW, AppConstants.CHINCHIN_URI);
            // NEW_TASK is needed to start an activity from a non-activity context such as a
            // receiver.
            messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            messageIntent.putExtra("type", NotificationType.MESSAGE.getWireName());
            messageIntent.putExtra("layer-conversation-id", conversationId);
            messageIntent.putExtra("layer-message-id", messageId);
            // The id travels with the launch intent, so the opened screen receives the same id as
            // the notification.
            messageIntent.putExtra("notification_id", notificationId);

            message.setLaunch(messageIntent);
        }
        return message;
    }
}
