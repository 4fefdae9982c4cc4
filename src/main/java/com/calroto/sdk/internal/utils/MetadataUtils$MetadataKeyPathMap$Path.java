package com.calroto.sdk.internal.utils;

/**
 * Path match types used when checking for the presence of a {@link MetadataUtils$KeyPath} in a
 * {@link MetadataUtils$MetadataKeyPathMap}.
 */
public enum MetadataUtils$MetadataKeyPathMap$Path {

    /**
     * Looks for a complete path (all path segments) in the map.
     */
    COMPLETE,

    /**
     * One way path matching strategy for checking if any paths exist in the map with the same
     * order and delimitation, where the map path may be an exact match of the test path
     * AND may have additional segments.
     * <pre>
     * c1.c2          Test Path
     * c1             does not match
     * c1.c2          matches
     * c1.c2.c3       matches
     * </pre>
     */
    PARTIAL;

    /**
     * Each caller gets its own array, so changing its contents never affects the constants or
     * other callers.
     */
    public static MetadataUtils$MetadataKeyPathMap$Path[] valuesCopy() {
        return values().clone();
    }
}
