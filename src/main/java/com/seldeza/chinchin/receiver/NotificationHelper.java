package com.seldeza.chinchin.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.seldeza.chinchin.model.MessageNotification;
import com.seldeza.chinchin.model.User;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.net.service.MessageServices;
import com.seldeza.chinchin.util.JsonUtils;
import com.google.common.primitives.Ints;

/**
 * User notifications for received push messages.
 */
public class NotificationHelper {

    /**
     * message must not be null, because getLaunch runs before the null check in
     * showNotificationIfValid.
     */
    public static void showNotification(Context context, MessageNotification message) {
        Intent intent = message.getLaunch();
        showNotificationIfValid(context, intent, message);
    }

    /**
     * Displays an Android notification.
     *
     * @param context The running application's context.
     * @param intent An Intent to launch when the notification is clicked.
     */
    public static void showNotificationIfValid(final Context context, final Intent intent, final MessageNotification message) {
        // The notification is built on a background thread, as fetching the sender
        // from the server would block the main thread.
        if (message != null && !TextUtils.isEmpty(message.getText())) {
            // A null message or empty text posts nothing.
            startBuildNotification(context, intent, message);
        }
    }

    private static void startBuildNotification(Context context, Intent intent, MessageNotification message) {
        NotificationBuildTask buildTask = new NotificationBuildTask(context, intent, message);
        buildTask.execute();
    }

    @SuppressWarnings("deprecation")
    static NotificationCompat.Builder buildNotification(Context context, Intent intent, MessageNotification message) {
        User sender = null;
        // this network call will block the main thread if not executed on a background thread
        try {
            MessageServices service = ApiClient.createService(MessageServices.class);
            // Any failure is swallowed and leaves sender null, including a non-numeric user id, a
            // network error or a missing "user" field.
            sender = JsonUtils.fromJsonField(
                    service.getUser(Ints.tryParse(message.getUserId()), ApiClient.getAuthParams(context)),
                    "user", User.class);
        } catch (Exception ex) {
        }

        if (sender == null) {
            // Placeholder sender with id -1 and an empty name, so getDisplayName falls back to its
            // resource string.
            sender = new User(-1, "", "");
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), 2130837731);

        int notificationId = message.getNotificationId();
        // The sender name is the title, and the push text serves as both content text and sub
        // text.
        String title = message.getText();
        String text = getDisplayName(context, sender.getName());
        String subText = message.getText();
        int number = message.getNumber();

        // The content intent's request code is the notification id, so each notification keeps
        // its own launch extras.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setDefaults(-1)
                .setSmallIcon(2130837732)
                .setContentTitle(text)
                .setContentText(subText)
                .setPriority(0)
                .setLargeIcon(largeIcon)
                .setSubText(title)
                .setNumber(number)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(createDismissIntent(context, notificationId))
                .setAutoCancel(true);

        return notificationBuilder;
    }

    private static PendingIntent createDismissIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("notification_id", notificationId);

        // The request code is the notification id. Without it, these intents would differ only in
        // extras and collapse into one PendingIntent carrying a single id.
        return PendingIntent.getBroadcast(context, notificationId, intent, 0);
    }

    static void postNotification(Context context, int notificationId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and id together identify the notification, so posting the same id again replaces
        // the existing one.
        notificationManager.notify("chinchin.push", notificationId, notification);
    }

    private static String getDisplayName(Context context, String userName) {
        Resources resources = context.getResources();
        // A null or empty name shows the resource string instead.
        return TextUtils.isEmpty(userName) ?
                resources.getString(2131230800) :
                userName;
    }
}
