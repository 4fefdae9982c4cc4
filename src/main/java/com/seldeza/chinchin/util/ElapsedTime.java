package com.seldeza.chinchin.util;

import android.content.Context;

import com.seldeza.chinchin.R;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Represents a period of time in milliseconds
 *
 */
public class ElapsedTime implements Externalizable, Cloneable, Comparable
{
    /**
     * Only supplies string resources to appendRelative and formatUnit; format, equality and
     * serialization ignore it.
     */
    private Context context;

    /**
     * The number of milliseconds in this ElapsedTime.
     */
    private long millis;

    /**
     * Formats the given duration as relative text.
     */
    public static String formatElapsed(Context context, long millis)
    {
        return new ElapsedTime(context, millis).formatRelative();
    }

    /**
     * Create a new ElapsedTime from a duration in milliseconds; a negative duration is taken as its absolute value.
     */
    public ElapsedTime(Context context, long millis)
    {
        this.millis = Math.abs(millis);
        this.context = context;
    }

    /**
     * Creates an empty ElapsedTime for deserialization; millis is set by readExternal.
     */
    public ElapsedTime()
    {
    }

    /**
     * Gets the rounding threshold for a time unit we received.
     * @param unitMillis The number of milliseconds for a time unit like one hour
     * @return The number of milliseconds for an 85% full unit like 85% of a full year.
     */
    private long getRoundingThreshold(long unitMillis)
    {
        // Dividing before multiplying truncates. For one hour, 3600000/100*85 = 3060000 ms (51
        // minutes); for one second, 850 ms.
        return (unitMillis/100) * 85;
    }

    /**
     * Rounds up: 5,400,000 ms over 3,600,000 is 1.5, shown as "2".
     */
    private String ceilingQuotient(long millis, long unitMillis)
    {
        double elapseInUnits = (double)millis / (double)unitMillis;
        int rounded = (int) Math.ceil(elapseInUnits);
        return Integer.toString(rounded);
    }

    /**
     * Rounds down: 5,400,000 ms over 3,600,000 is 1.5, shown as "1".
     */
    private String floorQuotient(long millis, long unitMillis)
    {
        double elapseInUnits = (double)millis / (double)unitMillis;
        int rounded = (int) Math.floor(elapseInUnits);
        return Integer.toString(rounded);
    }

    /**
     * Formats as <tt>1 y 2 d 3 h 4 m 5 s 6 ms</tt> and omits parts not needed
     *
     * @return The formatted elapsedDuration
     * @see #appendDuration(Appendable)
     */
    public String format()
    {
        return appendDuration(new StringBuilder()).toString();
    }

    /**
     * Format an elapsedDuration millis into the given <tt>Appendable</tt> as <tt>1 y 2 d 3 h 4 m 5 s 6 ms</tt> and omit parts not needed
     * <p>
     *
     * @return appendable
     */
    public <T extends Appendable> T appendDuration(T appendable)
    {
        // Decides whether a space precedes the next part, so the text never starts with a space.
        boolean partWritten = false;

        try
        {
            // A year is fixed at 365 days (31,536,000,000 ms); there are no months or weeks in
            // this format.
            if (millis >= 31536000000L)
            {
                String years = floorQuotient(millis, 31536000000L);
                appendable.append(years);
                appendable.append(' ');
                appendable.append('y');
                partWritten = true;
            }

            // Each later part uses only the remainder below the previous unit. 90,061,001 ms gives
            // "1 d 1 h 1 m 1 s 1 ms"; zero gives an empty string.
            long factor = millis % 31536000000L;

            if (factor >= 86400000L)
            {
                if (partWritten) appendable.append(' ');
                String days = floorQuotient(factor, 86400000L);
                appendable.append(days);
                appendable.append(' ');
                appendable.append('d');
                partWritten = true;
            }

            factor %= 86400000L;

            if (factor >= 3600000L)
            {
                if (partWritten) appendable.append(' ');
                String hours = floorQuotient(factor, 3600000L);
                appendable.append(hours);
                appendable.append(' ');
                appendable.append('h');
                partWritten = true;
            }

            factor %= 3600000L;

            if (factor >= 60000L)
            {
                if (partWritten) appendable.append(' ');
                String minutes = floorQuotient(factor, 60000L);
                appendable.append(minutes);
                appendable.append(' ');
                appendable.append('m');
                partWritten = true;
            }

            factor %= 60000L;

            if (factor >= 1000L)
            {
                if (partWritten) appendable.append(' ');
                String seconds = floorQuotient(factor, 1000L);
                appendable.append(seconds);
                appendable.append(' ');
                appendable.append('s');
                partWritten = true;
            }

            factor %= 1000L;

            // Zero parts are skipped entirely, so 60,000 ms prints "1 m".
            if (factor > 0)
            {
                if (partWritten) appendable.append(' ');
                appendable.append(Integer.toString((int) factor));
                appendable.append(' ');
                appendable.append('m');
                appendable.append('s');
            }
        } catch (IOException e)
        {
            // Ignored
        }

        return appendable;
    }

    /**
     * Formats the elapsed time as relative text in its largest fitting unit.
     *
     * @return The formatted text
     * @see #appendRelative(Appendable)
     */
    public String formatRelative()
    {
        return appendRelative(new StringBuilder()).toString();
    }

    /**
     * Format an elapsedDuration millis into the given <tt>Appendable</tt> as relative text in its largest fitting unit,
     * from years down to seconds
     * <p>
     *
     * @return appendable
     */
    public <T extends Appendable> T appendRelative(T appendable)
    {
        try
        {
            // Tries units from largest to smallest: year (365 days), month (30 days, 2,592,000,000
            // ms), week, day, hour, minute, second. The first unit that returns text is used; the
            // rest are skipped.
            long factor = millis;
            String duration;

            // All flags are true, so both the prefix and the "ago" text may be added.
            duration = formatUnit(factor, 31536000000L, context.getResources().getString(R.string.single_year), context.getResources().getString(R.string.multi_year), true, true, true);

            if (duration == null)
            {
                factor %= 31536000000L;
                duration = formatUnit(factor, 2592000000L, context.getResources().getString(R.string.single_month), context.getResources().getString(R.string.multi_month), true, true, true);
            }

            if (duration == null)
            {
                factor %= 2592000000L;
                duration = formatUnit(factor, 604800000L, context.getResources().getString(R.string.single_week), context.getResources().getString(R.string.multi_week), true, true, true);
            }

            if (duration == null)
            {
                factor %= 604800000L;
                duration = formatUnit(factor, 86400000L, context.getResources().getString(R.string.single_day), context.getResources().getString(R.string.multi_day), true, true, true);
            }

            if (duration == null)
            {
                factor %= 86400000L;
                duration = formatUnit(factor, 3600000L, context.getResources().getString(R.string.single_hour), context.getResources().getString(R.string.multi_hour), true, true, true);
            }

            if (duration == null)
            {
                factor %= 3600000L;
                duration = formatUnit(factor, 60000L, context.getResources().getString(R.string.single_minute), context.getResources().getString(R.string.multi_minute), true, true, true);
            }

            if (duration == null)
            {
                factor %= 60000L;
                duration = formatUnit(factor, 1000L, context.getResources().getString(R.string.single_second), context.getResources().getString(R.string.multi_second), true, true, true);
            }

            if (duration != null) appendable.append(duration);
        } catch (IOException e)
        {
            // Ignored
        }

        return appendable;
    }

    /**
     * Formats the elapsed time as a count of the given unit with its singular or plural label.
     * The count is rounded up when the remainder reaches the rounding threshold, otherwise rounded down.
     *
     * @param factor The elapsed time in milliseconds to print in time unit labels.
     * @param unit The number of milliseconds in one unit.
     * @param singular The label used for a count of one.
     * @param plural The label used for any other count.
     * @return The formatted text, or null when the time is shorter than one unit and below the rounding threshold.
     */
    private String formatUnit(long factor, long unit, String singular, String plural, boolean appendPreFix, boolean appendSuffix, boolean addSpace)
    {
        String duration = null;
        StringBuilder builder = new StringBuilder();

        // Checked before the whole-unit test, so a value at least 85% of the way to the next unit
        // rounds up. It does so even under one unit: 3,100,000 ms passes the 3,060,000 threshold
        // and reads as one hour.
        if ((factor % unit) >= getRoundingThreshold(unit))
        {
            if (appendPreFix)
            {
                builder.append(context.getResources().getString(R.string.in_the_future) + " ");
            }

            duration = ceilingQuotient(factor, unit);
            builder.append(duration);

            if (addSpace)
            {
                builder.append(" ");
            }

            // Only a count of exactly 1 takes the singular label.
            if (Integer.parseInt(duration) == 1)
            {
                builder.append(singular);
            } else
            {
                builder.append(plural);
            }

            if (appendPreFix)
            {
                builder.append(" " + context.getResources().getString(R.string.ago));
            }

            return builder.toString();
        } else if (factor >= unit)
        {
            duration = floorQuotient(factor, unit);
            builder.append(duration);

            if (addSpace)
            {
                builder.append(" ");
            }

            if (Integer.parseInt(duration) == 1)
            {
                builder.append(singular);
            } else
            {
                builder.append(plural);
            }

            // In this branch "ago" depends on appendSuffix, not appendPreFix.
            if (appendSuffix)
            {
                builder.append(" " + context.getResources().getString(R.string.ago));
            }

            return builder.toString();
        }

        // Null tells appendRelative to try the next smaller unit.
        return null;
    }

    /**
     * Equality, hashCode and ordering use millis only, so they agree with each other.
     */
    @Override public boolean equals(final Object o)
    {
        boolean equals;
        if (this == o) equals = true;
        else if (o instanceof ElapsedTime)
        {
            ElapsedTime elapsedTime = (ElapsedTime) o;
            equals = this.millis == elapsedTime.millis;
        }
        else equals = false;
        return equals;
    }

    @Override
    public int hashCode()
    {
        // XORs the upper 32 bits into the lower before truncating to int.
        return (int) (millis ^ (millis >> 32));
    }

    @Override public String toString()
    {
        return format();
    }

    public int compareDuration(final ElapsedTime elapsedTime)
    {
        return this.millis == elapsedTime.millis ? 0 : this.millis < elapsedTime.millis ? -1 : 1;
    }

    @Override
    public int compareTo(Object another)
    {
        // Throws ClassCastException when another is not an ElapsedTime.
        return compareDuration((ElapsedTime) another);
    }

    @Override public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the same context.
        return super.clone();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        // Only millis is serialized; context is neither written nor read.
        millis = in.readLong();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeLong(millis);
    }

}
