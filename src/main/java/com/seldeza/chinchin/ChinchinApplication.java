/*
 * Sets up process-wide services once per Application object, before any activity runs. It stores
 * the shared context, prepares navigation, points the backend client at its server, and starts the
 * messaging client with its app id. It then starts Parse at most once per process and creates the
 * analytics instance. Every value comes from string resources, so a change of server needs no code
 * change.
 */
package com.seldeza.chinchin;

import android.app.Application;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.layer.LayerManager;
import com.seldeza.chinchin.net.ApiClient;
import com.seldeza.chinchin.util.AppContext;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.parse.Parse;

/**
 * The app's start: sets up navigation, the shared context, the backend client, the messaging
 * client, Parse and Mixpanel before any screen opens. The servers and keys are settings in
 * res/values/strings.xml.
 */
public class ChinchinApplication extends Application {

    /**
     * Parse may be set up once per process, and a host such as Robolectric creates the
     * Application again in the same process.
     */
    private static boolean parseInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // The shared context is stored first, before any of the clients below are set up.
        AppContext.setContext(getApplicationContext());
        Navigator.init(getApplicationContext());

        ApiClient.init(getString(R.string.backend_url));
        LayerManager.init(getApplicationContext(), getString(R.string.layer_app_id));

        // The flag is static, so it outlives a second Application object in the same process. It
        // is set only after initialize returns without throwing.
        if (!parseInitialized) {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_app_id))
                    .clientKey(getString(R.string.parse_client_key))
                    .server(getString(R.string.parse_server_url))
                    .build());
            parseInitialized = true;
        }
        // The returned instance is not kept; the call makes the instance for this token exist
        // before any screen asks for it.
        MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
    }
}
