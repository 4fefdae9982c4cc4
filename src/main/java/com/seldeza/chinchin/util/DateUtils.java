package com.seldeza.chinchin.util;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils
{
    public static long parseMillis(String dateTimeString, String formatString)
    {
        // Passes both arguments straight to parse and returns c() of its result.
        return parse(dateTimeString, formatString).c();
    }

    public static g.a.a.b_2 parse(String dateTimeString, String formatString)
    {
        return new g.a.a.e.e_2().b(formatString).a().a(g.a.a.j.a).b(dateTimeString);
    }

    /**
     * Unlike formatDateTime, no time zone is applied before formatting; both methods use the
     * device's default locale.
     */
    public static String formatShortDate(Date date)
    {
        g.a.a.b_2 dateTime = new g.a.a.b_2(date);
        return g.a.a.e.a_2.a(g.a.a.e.a_2.a("M-", Locale.getDefault())).a(Locale.getDefault()).a(dateTime);
    }

    /**
     * Formats the date in the device's default time zone.
     */
    public static String formatDateTime(Date date)
    {
        g.a.a.b_2 dateTime = new g.a.a.b_2(date).b(g.a.a.j.a(TimeZone.getDefault()));
        return g.a.a.e.a_2.a(g.a.a.e.a_2.a("MS", Locale.getDefault())).a(Locale.getDefault()).a(dateTime);
    }
}
