/*
 * Wraps a comparable value together with its creation time so its age can be checked, while
 * ordering, equality and hashing depend only on the wrapped value.
 */
package com.calroto.sdk.internal.utils;

import java.util.Date;

final class TimedValue<T extends Comparable<T>> implements Comparable {
    final Date created;
    private final T value;

    private TimedValue(T value) {
        this.value = value;
        created = new Date();
    }

    TimedValue(Comparable comparable, byte marker) {
        // The marker byte is not stored; it only gives this constructor a distinct signature.
        this((T) comparable);
    }

    /**
     * Returns true if the value was created less than maxAge milliseconds before the given date.
     */
    static boolean isFresh(TimedValue timedValue, Date date, long maxAge) {
        // Age is the gap in milliseconds: created at 1000 and checked at 1500 with maxAge 600
        // gives 500 < 600, so the value is fresh; a date before creation gives a negative age,
        // which also counts as fresh.
        return date.getTime() - timedValue.created.getTime() < maxAge;
    }

    // java.lang.Comparable
    @Override
    public final int compareTo(Object o) {
        final TimedValue other = (TimedValue) o;
        return value.compareTo((T) other.value);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TimedValue && (value.equals(((TimedValue) o).value));
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
