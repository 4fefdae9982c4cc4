/*
 * Static Joda-Time helpers that parse strings against a caller-given pattern in UTC and format
 * Date values as text in the device's default locale.
 */
package com.seldeza.chinchin.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils
{
    public static long parseMillis(String dateTimeString, String formatString)
    {
        // Passes both arguments straight to parse and returns getMillis() of its result.
        return parse(dateTimeString, formatString).getMillis();
    }

    public static org.joda.time.DateTime parse(String dateTimeString, String formatString)
    {
        // With UTC as the formatter zone, a string without an offset is read as UTC time; text
        // that does not match the pattern makes parseDateTime throw IllegalArgumentException.
        return new org.joda.time.format.DateTimeFormatterBuilder().appendPattern(formatString).toFormatter().withZone(org.joda.time.DateTimeZone.UTC).parseDateTime(dateTimeString);
    }

    public static String formatShortDate(Date date)
    {
        org.joda.time.DateTime dateTime = new org.joda.time.DateTime(date);
        // Style "M-" gives the locale's medium date pattern with no time part, and the DateTime is
        // printed in the default time zone.
        return org.joda.time.format.DateTimeFormat.forPattern(org.joda.time.format.DateTimeFormat.patternForStyle("M-", Locale.getDefault())).withLocale(Locale.getDefault()).print(dateTime);
    }

    /**
     * Formats the date in the device's default time zone.
     */
    public static String formatDateTime(Date date)
    {
        org.joda.time.DateTime dateTime = new org.joda.time.DateTime(date).withZone(org.joda.time.DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // Style "MS" gives a medium date followed by a short time, both in the default locale's
        // pattern.
        return org.joda.time.format.DateTimeFormat.forPattern(org.joda.time.format.DateTimeFormat.patternForStyle("MS", Locale.getDefault())).withLocale(Locale.getDefault()).print(dateTime);
    }
}
