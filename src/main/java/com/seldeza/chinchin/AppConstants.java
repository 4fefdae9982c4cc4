/*
 * Holds app-wide constants; the class is final and its constructor private, so it is never
 * instantiated.
 */
package com.seldeza.chinchin;

import android.net.Uri;

/**
 * Constants shared across the app. CHINCHIN_URI is the ACTION_VIEW target of notification intents,
 * handled by ui.ActionViewActivity.
 */
public final class AppConstants {

    public static final Uri CHINCHIN_URI = Uri.parse("chinchin://open");

    private AppConstants() {
    }
}
