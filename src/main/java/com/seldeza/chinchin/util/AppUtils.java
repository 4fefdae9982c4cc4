/*
 * Static helpers that convert a dp value to pixels using the context's display metrics, clamp a
 * float into a range, and start the authentication screen through the Navigator with its restart
 * flags.
 */
package com.seldeza.chinchin.util;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.seldeza.chinchin.app.Navigator;
import com.seldeza.chinchin.app.Screen;

public class AppUtils {
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * If min is greater than max, max wins: clamp(5, 10, 8) takes max(5, 10) = 10, then min(8, 10)
     * = 8.
     */
    public static float clamp(float val, float min, float max) {
        return Math.min(max, Math.max(val, min));
    }

    public static void startAuthentication(Context context) {
        Intent intent = Navigator.getInstance().createIntent(Screen.AUTHENTICATE);
        intent.addFlags(Navigator.getRestartFlags());
        context.startActivity(intent);
    }
}
