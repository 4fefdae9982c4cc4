package com.calroto.sdk.internal.utils;

import java.util.regex.Pattern;

/**
 * A valid CharSequence metadata key path representation (see {@link #PATTERN}).
 * <br><br>
 * Valid names are composites of {@link MetadataUtils$Key}s joined by dots (".") as follows:
 *
 * <pre>
 *
 *   <i>name-1</i>
 *   <i>name-1</i>.<i>name-2</i>
 *   <i>name-1</i>.<i>name-2</i>....<i>name-N</i>
 *
 * </pre>
 *
 * Each name consists of letters (in any case), digits, underscores and hyphens.
 * <p>
 * Examples of valid names:
 * <pre>
 *   farm_animals.dog.spoken_language
 *   farm99.dog.spoken-language
 *   Farm99.Dog.Spoken-Language
 * </pre>
 * <p>
 * Invalid examples:
 * <pre>
 *   inner product        // spaces not permitted (within a name token)
 *   .cant.begin.with.dot // paths must not begin with dots
 *   cant..have.empty     // names must not be empty
 *   wats?                // invalid characters (per token)
 * </pre>
 *
 */
public class MetadataUtils$KeyPath implements CharSequence {

    /**
     * Key path validation, with dot-separated name tokens.
     */
    public static final Pattern PATTERN = Pattern.compile("^[a-z0-9_\\-]+(\\.[a-z0-9_\\-]+)*$", Pattern.CASE_INSENSITIVE);

    private final CharSequence path;

    public MetadataUtils$KeyPath(CharSequence path) {
        // The check is case-insensitive and needs at least one character per token. "" and "a."
        // both fail. A null path throws from Pattern.matcher before any check.
        if (!PATTERN.matcher(path).matches()) {
            throw new IllegalArgumentException("Invalid MetadataImpl key path format: '" + path + "'");
        }
        this.path = path.subSequence(0, path.length());
    }

    /**
     * Returns the separate metadata keys for each part of the key path.
     */
    public final MetadataUtils$Key[] getKeys() {
        // The dot is escaped because split takes a regex. Because the pattern forbids empty
        // tokens, "a.b.c" always yields exactly three non-empty keys.
        String[] keyStrings = toString().split("\\" + '.');
        MetadataUtils$Key[] keys = new MetadataUtils$Key[keyStrings.length];
        for (int i = 0; i < keyStrings.length; i++) {
            keys[i] = new MetadataUtils$Key(keyStrings[i]);
        }
        return keys;
    }

    // DELEGATE METHODS

    @Override
    public int length() {
        return path.length();
    }

    @Override
    public char charAt(int index) {
        return path.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return path.subSequence(start, end);
    }

    @Override
    public String toString() {
        return path.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof MetadataUtils$KeyPath)) {
            return false;
        }

        MetadataUtils$KeyPath key = (MetadataUtils$KeyPath) o;

        // Equality and hashing delegate to the stored sequence. Two paths are equal only if that
        // sequence's equals says so; for String contents this is case-sensitive.
        return path.equals(key.path);

    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /**
     * Appends a key to a KeyPath, adding the delimiter.
     */
    public static MetadataUtils$KeyPath append(MetadataUtils$KeyPath parentKey, MetadataUtils$Key key) {
        // A null parent starts a top-level path. Otherwise the key is joined with a dot, e.g.
        // append("a.b", "c") gives "a.b.c", and the result is revalidated by the constructor.
        if (parentKey == null) {
            return new MetadataUtils$KeyPath(key);
        }

        return new MetadataUtils$KeyPath(parentKey + "." + key);
    }
}
