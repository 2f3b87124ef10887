/*
 * Formats a count of seconds as zero-padded MM:SS, switching to HH:MM:SS from one hour.
 */
package com.taltalia.ubell.publico.util;

public class TimeFormatter {
    /**
     * Values from 0 to 9 get a leading zero (7 gives "07"); negatives stay as they are.
     */
    public static String padTwoDigits(int number) {
        return (number >= 0 && number < 10)
                ? "0" + Integer.toString(number)
                : "" + number;
    }

    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int minutes = seconds / 60;
        String timeFormat;
        // 3599 seconds gives "59:59", while 3600 gives 60 minutes and takes the hours branch.
        if (minutes < 60) {
            int remainingSeconds = seconds % 60;
            timeFormat = padTwoDigits(minutes) + ":" + padTwoDigits(remainingSeconds);
        } else {
            int hours = minutes / 60;
            // From 360000 seconds the result is capped. For example, 3725 seconds gives 1 hour, 2
            // minutes and 5 seconds, shown as "01:02:05".
            if (hours > 99) {
                timeFormat = "99:59:59";
            } else {
                minutes = minutes % 60;
                int remainingSeconds = seconds - hours * 3600 - minutes * 60;
                timeFormat = padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(remainingSeconds);
            }
        }
        return timeFormat;
    }
}
