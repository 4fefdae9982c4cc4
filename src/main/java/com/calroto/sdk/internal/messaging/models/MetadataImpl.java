/*
 * Stores metadata as nested insertion-ordered maps. putPath and removePath walk a key path down
 * from this root, creating or pruning inner nodes along the way. Equality compares the maps entry
 * by entry and recurses into inner nodes.
 */
package com.calroto.sdk.internal.messaging.models;

import com.calroto.sdk.internal.utils.MetadataUtils$Key;
import com.calroto.sdk.internal.utils.MetadataUtils$KeyPath;
import com.calroto.sdk.internal.utils.MetadataUtils$Value;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A conversation's metadata: a tree of keys whose leaves are strings and whose inner nodes are MetadataImpls.
 */
public class MetadataImpl implements MetadataUtils$Value {
    private final Map<MetadataUtils$Key, MetadataUtils$Value> values = new LinkedHashMap<MetadataUtils$Key, MetadataUtils$Value>();

    public Map<MetadataUtils$Key, MetadataUtils$Value> getValueMap() {
        return values;
    }

    public MetadataUtils$Value getValue(MetadataUtils$Key key) {
        return values.get(key);
    }

    /** Puts the value at the path, making the inner nodes on the way (and replacing leaves that stand there). */
    public void putPath(MetadataUtils$KeyPath path, MetadataUtils$Value value) {
        // The path needs at least one key; with none, the last-key index is -1 and the array
        // access throws.
        MetadataUtils$Key[] keys = path.getKeys();
        MetadataImpl node = this;
        for (int i = 0; i < keys.length - 1; i++) {
            MetadataUtils$Value child = node.values.get(keys[i]);
            // A missing child or a leaf at an inner key is replaced by an empty node. For path
            // a.b.c on an empty root this builds a then b and stores the value under c.
            if (!(child instanceof MetadataImpl)) {
                child = new MetadataImpl();
                node.values.put(keys[i], child);
            }
            node = (MetadataImpl) child;
        }
        node.values.put(keys[keys.length - 1], value);
    }

    /** Removes the value at the path; inner nodes left empty are removed too. */
    public void removePath(MetadataUtils$KeyPath path) {
        removeKeys(path.getKeys(), 0);
    }

    /**
     * Returns whether this node is empty afterwards, so the parent can drop it: removing a.b from
     * {a:{b:x}} empties a, so a goes too. A path that meets a leaf or a missing key changes
     * nothing.
     */
    private boolean removeKeys(MetadataUtils$Key[] keys, int index) {
        if (index == keys.length - 1) {
            values.remove(keys[index]);
        } else {
            MetadataUtils$Value child = values.get(keys[index]);
            if (child instanceof MetadataImpl && ((MetadataImpl) child).removeKeys(keys, index + 1)) {
                values.remove(keys[index]);
            }
        }
        return values.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MetadataImpl && values.equals(((MetadataImpl) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
