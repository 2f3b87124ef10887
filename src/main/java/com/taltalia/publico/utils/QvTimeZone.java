/*
 * Formats the phone's UTC offset as GMT text, with or without summer time, reading the default
 * time zone at each call.
 */
package com.taltalia.publico.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvTimeZone {

    /**
     * Phone's current offset from UTC, summer time included, as "GMT+08:00", for devices that take
     * no separate summer-time flag.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return formatOffset(tz.getOffset(System.currentTimeMillis()));
    }

    /**
     * Phone's standard offset without summer time, as "GMT+08:00"; isCurrentDayLight gives the
     * summer-time flag that goes with it.
     */
    public static String getCurrentTimeZoneEx() {
        return formatOffset(TimeZone.getDefault().getRawOffset());
    }

    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    private static String formatOffset(int offsetMillis) {
        // The sign is taken separately and minutes come from the absolute value. Example:
        // -12600000 ms is 210 minutes, giving "GMT-03:30". Locale.US keeps the digits ASCII.
        int minutes = Math.abs(offsetMillis) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }
}
