/*
 * Resets the stored count to 0 for the id in the "notification_id" extra. NotificationHelper
 * attaches this receiver as the delete intent, so dismissing a notification restarts its count.
 */
package com.seldeza.chinchin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.database.batch.NotificationOperations;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // getInt returns 0 when the key is absent, so the count for id 0 would be reset.
        int notificationId = extras.getInt("notification_id");
        NotificationOperations.saveNotification(context, notificationId, 0);
    }
}
