/*
 * Receives the result of saving the current push installation in the background. On success it
 * reads the device token and, when one is present, logs the installation, stores the token on
 * MainActivity and uploads it. On failure it only reports the error.
 */
package com.seldeza.chinchin.ui.main;

import android.text.TextUtils;

import com.seldeza.chinchin.util.Logger;
import com.google.common.base.Strings;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

class InstallationSaveCallback implements SaveCallback {
    final MainActivity activity;
    InstallationSaveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            Logger.debug("com.parse", "successfully current installation.");

            ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
            String deviceToken = currentInstallation.getString("deviceToken");
            if (!TextUtils.isEmpty(deviceToken)) {

                // a token containing "|ID|" is reported as invalid
                if (deviceToken.contains("|ID|")) {
                    // Reporting does not stop the flow: a flagged token is still logged, stored
                    // and uploaded below.
                    Logger.reportError("com.parse.push", "Device token is not validation.",
                            new IllegalArgumentException("Device token is not validation. " + deviceToken));
                }

                activity.logParseInstallation("Main", currentInstallation);
                activity.pushToken = Strings.nullToEmpty(deviceToken);
                activity.uploadPushToken(activity.pushToken);
            }
        } else {
            Logger.reportError("com.parse", "failed current installation.", e);
        }
    }
}
