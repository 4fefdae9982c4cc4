/*
 * Keeps one in-memory map of string preferences for the whole process. Both accessors are
 * synchronized on the single instance, so any thread may call them. Values are lost when the
 * process ends.
 */
package com.seldeza.chinchin.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state kept in memory, such as the current NETWORK_TYPE.
 */
public final class AppState {

    private static final AppState INSTANCE = new AppState();

    private final Map<String, String> preferences = new HashMap<>();

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public synchronized void putPreference(String key, String value) {
        preferences.put(key, value);
    }

    public synchronized String getPreference(String key) {
        return preferences.get(key);
    }
}
