/*
 * Every instance equals every other and shares the class's hash code, so any instance matches
 * another in sets and maps.
 */
package com.calroto.sdk.internal.utils;

/**
 * A leaf that asks a merge to delete the value at its path.
 */
public class MetadataUtils$MergeDelete implements MetadataUtils$Leaf {
    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataUtils$MergeDelete;
    }

    @Override
    public int hashCode() {
        return MetadataUtils$MergeDelete.class.hashCode();
    }

    @Override
    public String toString() {
        return "<delete>";
    }
}
