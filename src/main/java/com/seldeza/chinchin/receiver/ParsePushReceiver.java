/*
 * Handles Parse pushes by parsing the JSON in the "com.parse.Data" extra and mapping its "type" to
 * a fixed notification id. It adds the "badge" value to a count stored for that id and hands the
 * resulting MessageNotification to NotificationHelper. Each listed type has its own notification
 * slot and counter, and unlisted types share id 1 with NONE. Another action or invalid JSON yields
 * null, so nothing is shown.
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
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Logger.debug("chinchin.push.parse", "onPushReceive action : " + intent.getAction());

        MessageNotification notification = buildParseMessage(context, intent);

        if (notification != null) {
            NotificationHelper.showNotification(context, notification);
        }
    }

    public static MessageNotification buildParseMessage(Context context, Intent intent) {
        MessageNotification notification = null;

        // Only the Parse receive action builds a message, and every other action returns null.
        if ("com.parse.push.intent.RECEIVE".equals(intent.getAction())) {
            try {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }
                // Missing data defaults to "{}", which parses to an empty object, giving an empty
                // type and an empty alert.
                String rawData = extras.getString("com.parse.Data", "{}");
                JSONObject data = new JSONObject(rawData);
                String notificationTypeName = data.optString("type", "");

                NotificationType type = NotificationType.fromWireName(notificationTypeName);
                int notificationId;

                switch (type) {
                    case LIKE:
                        notificationId = 10;
                        break;
                    case MATCH:
                        notificationId = 20;
                        break;
                    case MATCH_FRIEND:
                        notificationId = 30;
                        break;
                    case PHOTO_LIKE:
                        notificationId = 40;
                        break;
                    // The default label falls through to the NONE case, so any type other than the
                    // four listed uses id 1.
                    default:
                    case NONE:
                        notificationId = 1;
                        break;
                }

                // Example: a stored 3 with a badge of 2 gives 5, and a push without "badge" adds
                // 1.
                int badge = data.optInt("badge", 1);
                int notificationCount = NotificationOperations.getNotificationNumber(context, notificationId) + badge;
                NotificationOperations.saveNotification(context, notificationId, notificationCount);

                // An absent alert leaves the text empty, and NotificationHelper then shows
                // nothing, while the count above stays saved.
                String alert = data.optString("alert", "");

                notification = new MessageNotification();

                notification.setText(alert);
                notification.setNumber(notificationCount);
                notification.setNotificationId(notificationId);

                Intent launchIntent = new Intent(Intent.ACTION_VIEW, AppConstants.CHINCHIN_URI);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The type is passed through fromWireName and back, so the launch extra carries
                // the wire name of the resolved type.
                launchIntent.putExtra("type", NotificationType.fromWireName(notificationTypeName).getWireName());
                launchIntent.putExtra("notification_id", notificationId);

                notification.setLaunch(launchIntent);

            } catch (JSONException e) {
                // Ignore, the push data is not valid JSON.
            }
        }
        // The result is null when the action differs or the data is not valid JSON.
        return notification;
    }
}
