/*
 * Holds the content limits as mutable settings that can be shared across threads. One lock guards
 * the allowed-type set, the cache size cap and the reserved byte budget. Each setter returns this
 * so calls can be chained.
 */
package com.calroto.sdk.internal.content;

import com.calroto.sdk.internal.LayerClientImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ContentSettings implements Settings {

    private final Object lock = new Object();
    private Set<String> allowedTypes = new HashSet<String>(Arrays.asList(LayerClientImpl.DEFAULT_ALLOWED_TYPES));
    private long maxCacheSize = 2048L;
    private long reservedBytes = 0;

    public final Settings setAllowedTypes(Collection<String> types) {
        synchronized (lock) {
            // The collection is copied so later changes by the caller do not reach the stored set.
            // A null argument is stored as null.
            this.allowedTypes = (types == null) ? null : new HashSet<String>(types);
        }
        return this;
    }

    @Override
    public final Set<String> getAllowedTypes() {
        synchronized (lock) {
            // Returns a copy, or null if none is set, so callers cannot change the stored set.
            return (allowedTypes == null) ? null : new HashSet<String>(allowedTypes);
        }
    }

    public final Settings setMaxCacheSize(long maxCacheSize) {
        synchronized (lock) {
            // Values below 2048 are raised to 2048, so 100 becomes 2048.
            this.maxCacheSize = Math.max(2048L, maxCacheSize);
        }
        return this;
    }

    @Override
    public final long getMaxCacheSize() {
        synchronized (lock) {
            return maxCacheSize;
        }
    }

    public final Settings setReservedBytes(long reservedBytes) {
        synchronized (lock) {
            // The value is not checked here. Zero, the default, or any negative value leaves
            // CacheTrimTask doing nothing.
            this.reservedBytes = reservedBytes;
        }
        return this;
    }

    @Override
    public final long getReservedBytes() {
        synchronized (lock) {
            return reservedBytes;
        }
    }
}
