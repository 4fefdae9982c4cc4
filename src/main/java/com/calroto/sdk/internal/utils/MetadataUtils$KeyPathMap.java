package com.calroto.sdk.internal.utils;

import java.util.HashMap;

/**
 * Map with {@link MetadataUtils$KeyPath} objects as keys.  This may be used to flatten MetadataImpls.
 * It supports {@link CharSequence} and {@link MetadataUtils$Key} containment checks and gets.  You
 * must use {@link #putPath(CharSequence, Object)}
 * or {@link #putPath(MetadataUtils$KeyPath, Object)} (convenience methods) or
 * {@link #put(Object, Object)} (standard Map method) to add values to the
 * map, because put does not accept keys other than {@link MetadataUtils$KeyPath}.
 *
 * @param <T> Key paths have values of type T
 */
public abstract class MetadataUtils$KeyPathMap<T> extends HashMap<MetadataUtils$KeyPath, T> {

    // MAP OVERRIDE METHODS

    @Override
    public boolean containsKey(Object key) {
        // Any CharSequence, including a Key or a plain String, is converted to a KeyPath before
        // lookup. A malformed string throws IllegalArgumentException rather than returning false.
        if (key instanceof CharSequence) {
            return containsPath((CharSequence) key);
        }
        return super.containsKey(key);
    }

    /**
     * <p>See also {@link #containsKey(Object)}.
     *
     * @param path the keypath to look for in the flat list
     */
    public final boolean containsPath(CharSequence path) {
        if (path instanceof MetadataUtils$KeyPath) {
            return super.containsKey((MetadataUtils$KeyPath) path);
        } else if (path instanceof MetadataUtils$Key) {
            // A Key is wrapped as a single-segment path.
            return super.containsKey(new MetadataUtils$KeyPath((MetadataUtils$Key) path));
        } else {
            return super.containsKey(new MetadataUtils$KeyPath(path));
        }
    }

    @Override
    public T get(Object key) {
        if (key instanceof MetadataUtils$KeyPath) {
            return super.get((MetadataUtils$KeyPath) key);
        } else if (key instanceof MetadataUtils$Key) {
            return super.get(new MetadataUtils$KeyPath((MetadataUtils$Key) key));
        } else if (key instanceof CharSequence) {
            return super.get(new MetadataUtils$KeyPath((CharSequence) key));
        } else {
            // Keys that are not CharSequences, including null, fall through to the plain HashMap
            // lookup.
            return super.get(key);
        }
    }

    /**
     * Associates the provided path with a value in the flat map.
     *
     * @param path  the keypath to use
     * @param value the value to set for the path
     * @return the previous value for the path, or null
     */
    public final T putPath(CharSequence path, T value) {
        // A KeyPath is stored as is. Any other sequence is validated first and throws on an
        // invalid path format.
        if (path instanceof MetadataUtils$KeyPath) {
            return super.put((MetadataUtils$KeyPath) path, value);
        } else {
            return super.put(new MetadataUtils$KeyPath(path), value);
        }
    }

    /**
     * Associates the provided path with a value in the flat map.
     *
     * @param path  the keypath to use
     * @param value the value to set for the path
     * @return the previous value for the path, or null
     */
    public final T putPath(MetadataUtils$KeyPath path, T value) {
        // A KeyPath was already validated when it was built, so no check is repeated here.
        return super.put(path, value);
    }
}
