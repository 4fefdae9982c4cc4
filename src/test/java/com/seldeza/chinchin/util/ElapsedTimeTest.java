/*
 * Checks DateUtils.parseMillis against one fixed UTC moment, and ElapsedTime.formatElapsed against
 * ages in milliseconds built from the unit constants.
 */
package com.seldeza.chinchin.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time texts of likes and news: the server's dates parsed by DateUtils, the age told by ElapsedTime. */
@RunWith(RobolectricTestRunner.class)
public class ElapsedTimeTest {
    /**
     * Milliseconds per unit: 60000, 3600000 and 86400000.
     */
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parsesTheServersUtcDates() {
        // Epoch milliseconds for that UTC moment; the z pattern letter reads the zone name.
        assertEquals(1433162096000L, DateUtils.parseMillis("2015-06-01 12:34:56 UTC", "yyyy-MM-dd HH:mm:ss z"));
    }

    @Test
    public void relativeTextUsesTheLargestUnitAndRoundsUpFrom85Percent() {
        assertEquals("1 minute ago", ElapsedTime.formatElapsed(context, MINUTE + 1000));
        assertEquals("3 hours ago", ElapsedTime.formatElapsed(context, 3 * HOUR + 10 * MINUTE));
        // 2 h 55 min is 175 of 180 minutes, about 97%, which is above the 85% mark, so it rounds
        // up to 3 hours with "about"; 3 h 10 min on the line above needs no rounding.
        assertEquals("about 3 hours ago", ElapsedTime.formatElapsed(context, 2 * HOUR + 55 * MINUTE));
        // 10 days is about 1.4 weeks, below the 85% mark for 2 weeks, so the text stays at 1 week.
        assertEquals("1 week ago", ElapsedTime.formatElapsed(context, 10 * DAY));
        assertEquals("1 year ago", ElapsedTime.formatElapsed(context, 400 * DAY));
        // A date a little ahead of the device clock reads like one as far behind.
        assertEquals("2 days ago", ElapsedTime.formatElapsed(context, -2 * DAY - HOUR));
        // Under the rounding threshold of a second there is no text.
        assertEquals("", ElapsedTime.formatElapsed(context, 500));
    }
}
