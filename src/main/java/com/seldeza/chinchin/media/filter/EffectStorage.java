/*
 * One shared instance maps each FilterType to at most one path. A second putPath for a type
 * replaces the first, so getCount counts types and never exceeds the number of enum values. Every
 * method locks the instance, so effect threads can write while another thread reads.
 */
package com.seldeza.chinchin.media.filter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the file path of each encoded GIF variant between the camera and the preview.
 */
public final class EffectStorage {

    private static final EffectStorage INSTANCE = new EffectStorage();

    private final Map<FilterType, String> paths = new EnumMap<>(FilterType.class);

    private EffectStorage() {
    }

    public static EffectStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void putPath(FilterType filterType, String path) {
        paths.put(filterType, path);
    }

    public synchronized String getPath(FilterType filterType) {
        return paths.get(filterType);
    }

    public synchronized int getCount() {
        return paths.size();
    }

    /**
     * A copy, so later writes don't change what the caller holds.
     */
    public synchronized Map<FilterType, String> getFilterImages() {
        return new EnumMap<>(paths);
    }
}
