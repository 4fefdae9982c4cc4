/*
 * Handles a tap on a push notification. It reads the notification id from the launching intent's
 * extras and records it through NotificationOperations with a 0 argument. It then logs and flushes
 * an analytics event, starts Navigator's restart intent and closes itself.
 */
package com.seldeza.chinchin.ui;

import android.content.Intent;
import android.os.Bundle;

import com.seldeza.chinchin.R;
import com.seldeza.chinchin.analytics.MixpanelHelper;
import com.seldeza.chinchin.app.BaseActivity;
import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.database.batch.NotificationOperations;
import com.seldeza.chinchin.model.NotificationType;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/**
 * Activity opened when a push notification is selected.
 */
public class ActionViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);

        Intent intent = getIntent();
        intent.getData();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // An intent with no extras falls back to an empty bundle, so the lookups below yield
            // "" and 0 instead of throwing.
            extras = new Bundle();
        }
        String type = extras.getString("type", "");

        // The switch has only a default branch, so every notification type, known or not, takes
        // the same path.
        switch (NotificationType.fromWireName(type)) {

            default:
                int notificationId = extras.getInt("notification_id", 0);
                NotificationOperations.saveNotification(getApplicationContext(), notificationId, 0);

                MixpanelAPI mixpanel = MixpanelHelper.getMixpanelInstance(this);
                mixpanel.track("Open by push", (JSONObject) null);
                // Sends the queued event right away, before this short-lived activity finishes.
                mixpanel.flush();

                restartApp();
                finish();
        }

    }

    private void restartApp() {
        Intent intent = Navigator.createRestartIntent(getApplicationContext());
        startActivity(intent);
    }
}
