/*
 * toBytes writes the high 64 bits, then the low 64 bits; toUuid reads them back in the same order.
 */
package com.calroto.transport.util;

import java.nio.ByteBuffer;
import java.util.UUID;

/** UUIDs as the 16 big-endian bytes the thrift model carries. */
public final class UuidUtils {
    private UuidUtils() {
    }

    public static byte[] toBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }

    public static UUID toUuid(byte[] bytes) {
        return toUuid(ByteBuffer.wrap(bytes));
    }

    public static UUID toUuid(ByteBuffer buffer) {
        // Reads from the buffer's current position through a duplicate, leaving the caller's
        // position as it was; fewer than 16 remaining bytes throw BufferUnderflowException.
        ByteBuffer b = buffer.duplicate();
        return new UUID(b.getLong(), b.getLong());
    }
}
