/*
 * Process-wide holder of a Context that turns Screen values into explicit Intents. getInstance
 * returns null until init has run, and only the first init call takes effect. Static helpers
 * supply restart flags and a launch intent for this app.
 */
package com.seldeza.chinchin.app;

import android.content.Context;
import android.content.Intent;

public class Navigator {

    private static volatile Navigator instance = null;
    private Context context;

    public static void init(Context context) {
        // Later calls are ignored, so the first Context passed stays in use.
        if (instance == null) {
            instance = new Navigator(context);
        }
    }

    public static Navigator getInstance() {
        return instance;
    }

    private Navigator(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final Intent createIntent(Screen screen) {
        return buildIntent(screen);
    }

    public final Intent buildIntent(Screen screen) {
        // Reads the context through the singleton. Since the constructor is private and init
        // builds it once, that singleton is this same instance.
        return new Intent(Navigator.getInstance().getContext(), screen.getActivityClass());
    }

    private static final int RESTART_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

    public static int getRestartFlags(){
        return RESTART_FLAGS;
    }

    /*
     * Launch intent of this app that clears the activities above it.
     */
    public static Intent createRestartIntent(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Only CLEAR_TOP is added here; RESTART_FLAGS, which also holds NEW_TASK, is not applied
        // to this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
