/*
 * Wraps a key name as a CharSequence read from the String taken at construction; equality and hash
 * follow the characters, so keys work as map keys.
 */
package com.calroto.sdk.internal.utils;

/**
 * One name in a metadata key path; keys with the same characters are equal.
 */
public class MetadataUtils$Key implements CharSequence {
    private final String name;

    public MetadataUtils$Key(CharSequence name) {
        if (name == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        // toString fixes the name, so a StringBuilder changed after construction leaves the key as
        // it was.
        this.name = name.toString();
    }

    @Override
    public int length() {
        return name.length();
    }

    @Override
    public char charAt(int index) {
        return name.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return name.subSequence(start, end);
    }

    @Override
    public boolean equals(Object o) {
        // Only another key can be equal, so a key never equals a plain String with the same
        // characters, even though their hash codes match.
        return o instanceof MetadataUtils$Key && name.equals(((MetadataUtils$Key) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
