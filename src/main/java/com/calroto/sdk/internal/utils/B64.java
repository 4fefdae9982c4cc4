/*
 * Static helpers over Android's Base64 with the NO_WRAP flag; the private constructor keeps the
 * class from being instantiated.
 */
package com.calroto.sdk.internal.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class B64 {
    private B64() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
