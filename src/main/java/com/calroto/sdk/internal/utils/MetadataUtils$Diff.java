package com.calroto.sdk.internal.utils;

/**
 * Meta value diffing results.  The original oldMetadata and newMetadata are broken into one of
 * four maps (see below).
 */
public class MetadataUtils$Diff {

    /**
     * Paths with identical values that are present in both the old and new metadata maps.
     */
    final MetadataUtils$Diff$MetadataDiffMap unchanged = new MetadataUtils$Diff$MetadataDiffMap();

    /**
     * Paths with different values that are present in both the old and new metadata maps.
     */
    final MetadataUtils$Diff$MetadataDiffMap changed = new MetadataUtils$Diff$MetadataDiffMap();

    /**
     * Paths with only new values, not present in the old metadata map.
     */
    final MetadataUtils$Diff$MetadataDiffMap added = new MetadataUtils$Diff$MetadataDiffMap();

    /**
     * Paths only present in the old metadata map, or marked for deletion in the new metadata map.
     */
    final MetadataUtils$Diff$MetadataDiffMap removed = new MetadataUtils$Diff$MetadataDiffMap();

    /**
     * Returns true if there are any {@link #added}, {@link #changed}, or {@link #removed} values.
     */
    public final boolean hasChanges() {
        // unchanged never counts. removed does count even when it only holds paths missing from
        // the new metadata, which applyDiff leaves in place. Such a diff reports changes without
        // altering oldMetadata.
        return !added.isEmpty() || !changed.isEmpty() || !removed.isEmpty();
    }
}
