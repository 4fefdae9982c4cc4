/*
 * Turns a UUID's bytes into an uppercase SQL blob literal of the form X'...', for embedding in
 * query text.
 */
package com.calroto.sdk.internal.persistence.sync;

import com.calroto.transport.util.UuidUtils;

import java.util.UUID;

public class Util {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexLiteral(UUID uuid) {
        byte[] bytes = UuidUtils.toBytes(uuid);
        // Two hex characters per byte, so the buffer is twice the byte count long.
        char[] chars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            // Masking drops the sign: byte 0xA7 is -89 in Java, becomes j = 167, then 167 >>> 4 =
            // 10 gives 'A' and 167 & 0x0F = 7 gives '7'.
            int j = bytes[i] & 0xFF;
            chars[i << 1] = HEX_DIGITS[j >>> 4];
            chars[(i << 1) + 1] = HEX_DIGITS[j & 0x0F];
        }
        return "X'" + new String(chars) + "'";
    }
}
