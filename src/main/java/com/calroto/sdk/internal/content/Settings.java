/*
 * Exposes content limits only through getters, so whoever implements it decides where the values
 * come from.
 */
package com.calroto.sdk.internal.content;

import java.util.Set;

/**
 * Content settings: the mime types downloaded on arrival, the cache size and the bytes reserved on
 * disk.
 */
public interface Settings {
    Set<String> getAllowedTypes();

    long getMaxCacheSize();

    long getReservedBytes();
}
