/*
 * Routes SDK messages to android.util.Log at debug, warning, error, info or verbose level, all
 * behind one process-wide switch. Tags come from tag or getTag and are passed as Object, then
 * turned into text by String.valueOf.
 */
package com.calroto.sdk.internal.utils;

/**
 * SDK logging over android.util.Log. Tags are built from class names; logging can be turned off as
 * a whole.
 */
public final class Log {
    /**
     * Volatile, so a setEnabled call on one thread is seen by loggers on every other thread; while
     * it is false, every method below returns without logging.
     */
    private static volatile boolean enabled = true;

    private Log() {
    }

    /**
     * A log tag named after a class.
     */
    public static final class Tag {
        private final String name;

        Tag(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Each call makes a new Tag holding the simple class name without its package, so two classes
     * with the same simple name share a tag.
     */
    public static Tag tag(Class<?> cls) {
        return new Tag(cls.getSimpleName());
    }

    public static Tag getTag(Class<?> cls) {
        return tag(cls);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(Object tag, String msg) {
        // String.valueOf lets any object serve as a tag, and turns a null tag or message into the
        // text "null" instead of passing null to the platform.
        if (enabled) android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void d(Object tag, String msg, Throwable t) {
        if (enabled) android.util.Log.d(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void debug(Object tag, String msg) {
        d(tag, msg);
    }

    public static void w(Object tag, String msg) {
        if (enabled) android.util.Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        if (enabled) android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg, Throwable t) {
        if (enabled) android.util.Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }

    /**
     * log writes at info level, while enter and exit write fixed verbose-level lines.
     */
    public static void log(Object tag, String msg) {
        if (enabled) android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(Object tag, String msg, Throwable t) {
        if (enabled) android.util.Log.i(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void logException(Object tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void enter(Object tag) {
        if (enabled) android.util.Log.v(String.valueOf(tag), "enter");
    }

    public static void exit(Object tag) {
        if (enabled) android.util.Log.v(String.valueOf(tag), "exit");
    }
}
