package com.calroto.sdk.internal.utils;

/**
 * Standard implementation of a {@link MetadataUtils$KeyPathMap} that stores
 * {@link MetadataUtils$Leaf} values in a {@link java.util.HashMap}.
 */
public class MetadataUtils$MetadataKeyPathMap extends MetadataUtils$KeyPathMap<MetadataUtils$Leaf> {

    /**
     * Checks for a matching {@link MetadataUtils$KeyPath} using one of the path match strategies described
     * {@link MetadataUtils$MetadataKeyPathMap$Path here}.
     *
     *
     * @param keyPath  a keyPath to compare
     * @param matching the path comparison logic to use during checking.
     * @return whether the keyPath matches the criteria
     */
    public final boolean matches(MetadataUtils$KeyPath keyPath, MetadataUtils$MetadataKeyPathMap$Path matching) {
        // Stays false for any strategy without a case. A null strategy throws when the switch
        // reads it.
        boolean match = false;
        switch (matching) {
            case COMPLETE:
                // Exact path only, through the same lookup rules as containsPath.
                match = containsPath(keyPath);
                break;
            case PARTIAL:
                find:
                for (MetadataUtils$KeyPath path : keySet()) {
                    // A null test path never matches under PARTIAL.
                    boolean kpMatch = keyPath != null;
                    if (kpMatch) {
                        MetadataUtils$Key[] k1Keys = path.getKeys();
                        MetadataUtils$Key[] k2Keys = keyPath.getKeys();
                        // Every segment of the test path must equal the segment at the same
                        // position in the map path. With test a.b: map path a.b.c matches, and map
                        // path a runs out at index 1, so it does not match.
                        for (int i = 0; i < k2Keys.length; i++) {
                            if (i >= k1Keys.length) {
                                // validation cancelled, longer keys mean no match
                                kpMatch = false;
                                break;
                            } else if (!k1Keys[i].equals(k2Keys[i])) {
                                // validation cancelled, key token mismatch
                                kpMatch = false;
                                break;
                            }
                        }
                    }

                    if (kpMatch) {
                        match = true;
                        // Stops at the first matching map path. A miss scans every key and splits
                        // each one into segments.
                        break find;
                    }
                }
                break;
            default:
                break;
        }
        return match;
    }
}
