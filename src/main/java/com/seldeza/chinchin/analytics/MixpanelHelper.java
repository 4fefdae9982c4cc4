package com.seldeza.chinchin.analytics;

import android.app.Activity;

import com.google.common.collect.Maps;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Map;
import java.util.TimeZone;

public class MixpanelHelper {

    public static MixpanelAPI getMixpanelInstance(Activity activity) {
        return MixpanelAPI.getInstance(activity, "YOUR_MIXPANEL_TOKEN");
    }

    public static String getLocalDateTime() {
        return DateTime.now(DateTimeZone.forID(TimeZone.getDefault().getID())).toString();
    }

    /**
     * The counter map gives mixpanelString the value 1. The event and the profile property both
     * use the timeProperty argument as key and the current time in the device zone as value.
     */
    public static void recordTimeZone(MixpanelAPI mixpanel, String mixpanelString, String timeProperty) {
        String localDateTime = getLocalDateTime();
        Map increments = Maps.newHashMap();
        increments.put(mixpanelString, 1);
        mixpanel.getPeople().increment(increments);

        Map<String, Object> event = Maps.newHashMap();
        event.put(timeProperty, localDateTime);
        mixpanel.trackMap(mixpanelString, event);
        mixpanel.getPeople().set(timeProperty, localDateTime);
    }
}
