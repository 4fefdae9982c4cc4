/*
 * Android logging that stays silent until the public static flag enabled is set, and that splits
 * long messages into numbered chunks. reportError differs from the other methods: it forwards the
 * throwable to Crashlytics whether or not logging is enabled.
 */
package com.seldeza.chinchin.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    public static void debug(String msg) {
        if (enabled) {
            debug("[CHIN-CHIN]", msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            printChunked(3, tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            printChunked(4, tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            printChunked(6, tag, msg);
        }
    }

    /**
     * Prints slices of up to 4000 characters, each prefixed with [i/loops], at the given Log
     * level. Example: a 9000-character message gives loops = 2 and prints characters 0 to 3999,
     * 4000 to 7999, and then 8000 to the end.
     */
    private static void printChunked(int level, String tag, String message) {
        int MAXLENGTH = 4000;
        int msgLen = message.length();
        int loops = msgLen / MAXLENGTH;
        for (int i = 0; i <= loops; i++) {
            if ((i + 1) * MAXLENGTH >= msgLen) {
                Log.println(level, tag, "[" + i + "/" + loops + "]:" + message.substring(i * MAXLENGTH));
            } else {
                Log.println(level, tag, "[" + i + "/" + loops + "]:" + message.substring(i * MAXLENGTH, (i + 1) * MAXLENGTH));
            }
        }
    }

    public static void reportError(String tag, String msg, Throwable throwable) {
        if (enabled) {
            printChunked(6, tag, msg);
        }
        com.crashlytics.android.Crashlytics.logException(throwable);
    }
}
