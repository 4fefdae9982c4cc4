/*
 * Runs NotificationHelper.buildNotification, which makes a network call for the sender, off the
 * main thread. It then posts the finished notification on the main thread in onPostExecute. Each
 * instance holds the context, launch intent and message for one notification, and an AsyncTask
 * instance can be executed only once.
 */
package com.seldeza.chinchin.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.seldeza.chinchin.model.MessageNotification;

final class NotificationBuildTask extends AsyncTask<Void, Void, NotificationCompat.Builder> {

    final Context context;
    final Intent intent;
    final MessageNotification message;

    NotificationBuildTask(Context context, Intent intent, MessageNotification message) {
        this.context = context;
        this.intent = intent;
        this.message = message;
    }

    @Override
    protected NotificationCompat.Builder doInBackground(Void... params) {
        return buildInBackground(params);
    }

    @Override
    protected void onPostExecute(NotificationCompat.Builder notification) {
        showBuiltNotification(notification);
    }

    protected NotificationCompat.Builder buildInBackground(Void... params) {
        return NotificationHelper.buildNotification(context, intent, message);
    }

    protected void showBuiltNotification(NotificationCompat.Builder notification) {
        // The notification is posted under the message's id, so it replaces any earlier
        // notification with that id and tag.
        NotificationHelper.postNotification(context, message.getNotificationId(), notification.build());
    }
}
