package com.calroto.sdk.internal.utils;

import com.calroto.sdk.internal.messaging.models.MetadataImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MetadataUtils {

    /**
     * Creates a deep(ish) copy of a MetadataImpl. May return null if given null.
     */
    public static MetadataImpl copy(MetadataImpl metadata) {
        // A null source gives null back; a non-null but empty source gives a new empty
        // MetadataImpl.
        if (metadata == null) {
            return null;
        }

        // The copy is rebuilt from the flattened leaf paths. A nested MetadataImpl with no leaves
        // has no path, so it is not in the copy.
        MetadataImpl mutableCopy = fromKeyPathMap(toKeyPathMap(metadata));
        return mutableCopy;
    }

    /**
     * Modifies the old MetadataImpl with changes from the new MetadataImpl, and returns the diff.
     */
    public static MetadataUtils$Diff applyDiff(MetadataImpl oldMetadata, MetadataImpl newMetadata) {
        // The diff is computed before any mutation, so every entry describes oldMetadata as it was
        // on entry.
        MetadataUtils$Diff diff = diff(oldMetadata, newMetadata);
        // Paths missing from the new metadata are kept; only explicit deletes are removed
        for (Map.Entry<MetadataUtils$KeyPath, MetadataUtils$Diff$DiffEntry> entry : diff.removed.entrySet()) {
            if (entry.getValue().newValue != MetadataUtils$Diff$DiffEntry.ABSENT) {
                // Paths that are only missing from the new metadata carry ABSENT as their new
                // value and skip this branch, so they stay in oldMetadata.
                oldMetadata.removePath(entry.getKey());
            }
        }
        // The unchanged map is never applied. Added and changed entries both overwrite through
        // putPath.
        for (Map.Entry<MetadataUtils$KeyPath, MetadataUtils$Diff$DiffEntry> entry : diff.added.entrySet()) {
            oldMetadata.putPath(entry.getKey(), entry.getValue().newValue);
        }
        for (Map.Entry<MetadataUtils$KeyPath, MetadataUtils$Diff$DiffEntry> entry : diff.changed.entrySet()) {
            oldMetadata.putPath(entry.getKey(), entry.getValue().newValue);
        }
        return diff;
    }

    // FACTORY METHODS

    /**
     * Initializes a MetadataImpl and populates it with the key-value pairs found in the map.
     */
    public static MetadataImpl fromKeyPathMap(MetadataUtils$MetadataKeyPathMap flatMap) {
        MetadataImpl meta = new MetadataImpl();
        for (Map.Entry<MetadataUtils$KeyPath, MetadataUtils$Leaf> entry : flatMap.entrySet()) {
            meta.putPath(entry.getKey(), entry.getValue());
        }
        return meta;
    }

    // FLATTENING METHODS

    /**
     * Creates a flat view of a MetadataImpl, converting any sub-sub-MetadataImpls into {@link MetadataUtils$KeyPath}.
     */
    public static MetadataUtils$MetadataKeyPathMap toKeyPathMap(MetadataImpl metadata) {
        MetadataUtils$MetadataKeyPathMap flatMap = new MetadataUtils$MetadataKeyPathMap();
        // A null parent makes the top-level keys single-segment paths. For example, {a: {b: "x"},
        // c: "y"} flattens to a.b -> "x" and c -> "y".
        flattenInto(flatMap, null, metadata);
        return flatMap;
    }

    /**
     * Recursive internal method for populating a flat map with flattened values from a nested
     * {@link MetadataImpl}.
     */
    private static void flattenInto(MetadataUtils$MetadataKeyPathMap flatMap, MetadataUtils$KeyPath parentPath, MetadataImpl metadata) {
        // Only leaves produce entries. An empty nested MetadataImpl adds nothing to the flat map.
        for (MetadataUtils$Key key : metadata.getValueMap().keySet()) {
            MetadataUtils$KeyPath path = MetadataUtils$KeyPath.append(parentPath, key);
            MetadataUtils$Value meta = metadata.getValue(key);
            if (meta instanceof MetadataImpl) {
                // Recursive: Value is a MetadataImpl
                flattenInto(flatMap, path, (MetadataImpl)meta);
            } else if (meta instanceof MetadataUtils$Leaf) {
                // Base: Value extends MetadataUtils$Leaf
                flatMap.putPath(path, (MetadataUtils$Leaf) meta);
            } else {
                // A value that is neither a nested MetadataImpl nor a Leaf aborts the flatten.
                // This includes null, because instanceof is false for null.
                throw new IllegalArgumentException("Unknown value type: " + meta);
            }
        }
    }

    // DIFF METHODS

    /**
     * Calculates which keys exist in newMetadata but not oldMetadata or have mismatched values
     * (based on the newMetadata's values).
     */
    public static MetadataUtils$Diff diff(MetadataImpl oldMetadata, MetadataImpl newMetadata) {
        // Neither argument may be null, because both are flattened and flattenInto reads
        // getValueMap() on them.
        MetadataUtils$Diff metadataDiff = new MetadataUtils$Diff();

        // Flatten both
        MetadataUtils$MetadataKeyPathMap oldFlatMap = toKeyPathMap(oldMetadata);
        MetadataUtils$MetadataKeyPathMap newFlatMap = toKeyPathMap(newMetadata);

        // Detect keys in the new that don't exist in the old
        for (MetadataUtils$KeyPath path : newFlatMap.keySet()) {
            MetadataUtils$Value newValue = newFlatMap.get(path);
            MetadataUtils$Value oldValue;

            // containsPath is checked instead of relying on get(), so a missing path becomes
            // ABSENT and is never confused with a stored null.
            if (oldFlatMap.containsPath(path)) {
                // Get old value
                oldValue = oldFlatMap.get(path);
            } else {
                // Mark it as not present in the old MetadataImpl
                oldValue = MetadataUtils$Diff$DiffEntry.ABSENT;
            }

            // This guards the old side only. Because flattenInto rejects null values, toKeyPathMap
            // output never trips it.
            if (oldValue == null) {
                throw new IllegalArgumentException("Old metadata has null value");
            }

            MetadataUtils$Diff$DiffEntry entry = new MetadataUtils$Diff$DiffEntry(oldValue, newValue);
            // ABSENT is an identity sentinel, so == is the intended test. A MergeDelete for a path
            // the old metadata lacks lands in none of the four maps.
            if (oldValue == MetadataUtils$Diff$DiffEntry.ABSENT) {
                // New value not present in old.  If it is a delete request, just ignore it.
                if (!(newValue instanceof MetadataUtils$MergeDelete)) {
                    metadataDiff.added.putPath(path, entry);
                }
            } else if (newValue instanceof MetadataUtils$MergeDelete) {
                // Delete request for value in old
                metadataDiff.removed.putPath(path, entry);
            } else if (oldValue.equals(newValue)) {
                // No changed in the value
                metadataDiff.unchanged.putPath(path, entry);
            } else {
                // The comparison uses oldValue.equals. For MetadataString only the characters
                // count, so a value whose timestamp alone differs lands in unchanged.
                metadataDiff.changed.putPath(path, entry);
            }
        }

        // Detect keys in the old that aren't in the new
        for (MetadataUtils$KeyPath path : oldFlatMap.keySet()) {
            // Second pass: paths that exist only in old go to removed, with ABSENT as the new
            // value.
            if (!newFlatMap.containsPath(path)) {
                MetadataUtils$Value oldValue = oldFlatMap.get(path);

                if (oldValue != null) {
                    metadataDiff.removed.putPath(path, new MetadataUtils$Diff$DiffEntry(oldValue, MetadataUtils$Diff$DiffEntry.ABSENT));
                }
            }
        }

        return metadataDiff;
    }

    /**
     * Compares two key path maps and returns the paths from compareFrom that are missing from
     * compareAgainst.  No value comparisons are performed.
     * @param compareFrom Find the paths from this map that are missing from compareAgainst
     * @param compareAgainst The map to check for the paths from compareFrom
     */
    public static List<MetadataUtils$KeyPath> findMissingPaths(MetadataUtils$MetadataKeyPathMap compareFrom,
                                                   MetadataUtils$MetadataKeyPathMap compareAgainst) {
        List<MetadataUtils$KeyPath> missingPaths;

        // A null or empty compareFrom returns an empty list. compareAgainst must be non-null once
        // compareFrom has entries.
        if (compareFrom == null || compareFrom.isEmpty()) {
            missingPaths = new LinkedList<>();

        } else if (compareAgainst.isEmpty()) {
            // Nothing to match against, so every path in compareFrom is missing.
            missingPaths = new LinkedList<>();
            missingPaths.addAll(compareFrom.keySet());

        } else {
            missingPaths = new LinkedList<>();
            for (MetadataUtils$KeyPath keyPath : compareFrom.keySet()) {
                // COMPLETE needs the exact path. A present a.b does not cover a test path of a or
                // a.b.c.
                if (!compareAgainst.matches(keyPath, MetadataUtils$MetadataKeyPathMap$Path.COMPLETE)) {
                    missingPaths.add(keyPath);
                }
            }
        }
        return missingPaths;
    }

}
