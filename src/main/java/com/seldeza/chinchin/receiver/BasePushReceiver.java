/*
 * Routes a push broadcast by its "from" extra, starting a service under a wake lock. The Layer
 * sender ID goes to the SDK's GcmIntentService and the app's own sender ID goes to
 * BaseGcmIntentService. For any other sender, the broadcast is left as it is for later receivers.
 */
package com.seldeza.chinchin.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.seldeza.chinchin.util.Logger;
import com.calroto.sdk.services.GcmIntentService;

/**
 * Starts the service that processes a push message, chosen by the sender of the push.
 */
public class BasePushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("chinchin.push.base", "onReceive action : " + intent.getAction());

        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }

        String source = extras.getString("from", "");

        if ("YOUR_LAYER_GCM_SENDER_ID".equals(source)) {
            // Aborting stops delivery of an ordered broadcast to lower-priority receivers, so only
            // the chosen service handles this push.
            setResultCode(Activity.RESULT_CANCELED);
            abortBroadcast();
            // Setting the component makes the intent explicit, addressed to the service inside
            // this package.
            intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
            startWakefulService(context, intent);
        } else if ("YOUR_GCM_SENDER_ID".equals(source)) {
            setResultCode(Activity.RESULT_OK);
            abortBroadcast();
            intent.setComponent(new ComponentName(context.getPackageName(), BaseGcmIntentService.class.getName()));
            startWakefulService(context, intent);
        }
    }
}
