package com.calroto.sdk.internal.utils;

/**
 * String values are represented by {@link CharSequence} and are supported by this implementation.
 */
public class MetadataUtils$MetadataString implements MetadataUtils$Leaf, CharSequence {

    private final CharSequence value;
    /**
     * Optional, and null when the one-argument constructor is used. It takes no part in equals or
     * hashCode.
     */
    private Long timestamp;

    /**
     * Creates a {@link CharSequence} value for inclusion in a MetadataImpl or other
     * {@link MetadataUtils$Leaf} circumstances.
     *
     * @param value the value to be represented in the MetadataString
     * @throws IllegalArgumentException on attempts to initialize with a null value
     */
    public MetadataUtils$MetadataString(CharSequence value) {
        this(value, null);
    }

    /**
     * @param value     the value to be represented in the MetadataString
     * @param timestamp timestamp of the value
     * @throws IllegalArgumentException on attempts to initialize with a null value
     */
    public MetadataUtils$MetadataString(CharSequence value, Long timestamp) {
        // Rejecting null here means the delegated methods never dereference a null value.
        if (value == null) {
            throw new IllegalArgumentException("MetadataString cannot have a null value");
        }
        this.value = value;
        this.timestamp = timestamp;
    }

    public final Long getTimestamp() {
        return timestamp;
    }

    // DELEGATED SEQUENCE METHODS

    @Override
    public int length() {
        return value.length();
    }

    @Override
    public char charAt(int index) {
        return value.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return value.subSequence(start, end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another MetadataString can be equal. A plain String with the same text compares
        // unequal.
        if (o == null || !(o instanceof MetadataUtils$MetadataString)) {
            return false;
        }
        MetadataUtils$MetadataString that = (MetadataUtils$MetadataString) o;

        if (this.length() != that.length()) {
            return false;
        }

        // Character-by-character comparison makes equality depend only on the text, whatever
        // CharSequence implementations are wrapped and whatever the timestamps are.
        for (int i = 0; i < length(); i++) {
            if (this.charAt(i) != that.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return value.toString().hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
