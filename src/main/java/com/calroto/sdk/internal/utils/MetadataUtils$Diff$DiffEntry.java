/*
 * Pairs the old and new value of one metadata path, putting the shared ABSENT marker on whichever
 * side is missing, and compares entries by both values so equal pairs hash alike.
 */
package com.calroto.sdk.internal.utils;

/**
 * Individual diff result.  The {@link #oldValue} and {@link #newValue} will be marked {@link #ABSENT}
 * when one or the other does not exist.
 */
public class MetadataUtils$Diff$DiffEntry {
    /**
     * A single shared instance, so callers such as applyDiff test for it with == rather than
     * equals.
     */
    public static final MetadataUtils$Value ABSENT = new AbsentValue();

    final MetadataUtils$Value oldValue;
    final MetadataUtils$Value newValue;

    public MetadataUtils$Diff$DiffEntry(MetadataUtils$Value oldValue, MetadataUtils$Value newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MetadataUtils$Diff$DiffEntry diffEntry = (MetadataUtils$Diff$DiffEntry) o;

        if (oldValue != null ? !oldValue.equals(diffEntry.oldValue) : diffEntry.oldValue != null) {
            return false;
        }
        return newValue != null ? newValue.equals(diffEntry.newValue) : diffEntry.newValue == null;
    }

    @Override
    public int hashCode() {
        // Null values hash as 0, and the old value's hash is multiplied by 31 before the new one
        // is added, so swapping old and new usually changes the result.
        int result = oldValue != null ? oldValue.hashCode() : 0;
        result = 31 * result + (newValue != null ? newValue.hashCode() : 0);
        return result;
    }
}
