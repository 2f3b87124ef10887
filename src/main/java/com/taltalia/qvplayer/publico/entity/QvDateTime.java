/*
 * Six int fields hold a local date and time. The constructors fill them from text or from epoch
 * milliseconds through a default Calendar. toCalendar rebuilds a Calendar from the fields, and
 * parseTime uses it.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A local wall-clock date and time to the second, as devices and the player exchange it. Text
 * form is "yyyy-MM-dd HH:mm:ss"; an empty instance has every field 0.
 */
public class QvDateTime implements Serializable {
    private static final String STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public QvDateTime() {
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (a 'T' between date and time is accepted too); text that does
     * not parse leaves every field 0.
     */
    public QvDateTime(String time) {
        if (time == null) {
            return;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over; for
            // example, minute 61 becomes one minute past the next hour.
            Date date = new SimpleDateFormat(STANDARD_FORMAT, Locale.ENGLISH).parse(time.trim().replace('T', ' '));
            setFromMillis(date.getTime());
        } catch (ParseException e) {
            // stays empty
        }
    }

    public QvDateTime(long timeMillis) {
        setFromMillis(timeMillis);
    }

    /**
     * Uses the default time zone. Calendar months start at 0, hence the + 1 here and the - 1 in
     * toCalendar.
     */
    private void setFromMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes milliseconds and the other unset fields, so parseTime always lands on a
        // whole second.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * Milliseconds since the epoch of this local time.
     */
    public long parseTime() {
        return toCalendar().getTimeInMillis();
    }

    /**
     * The text form used in device XML requests.
     */
    public String parseXml() {
        return toStandardFormat();
    }

    public String toStandardFormat() {
        // Each field is zero-padded; for example, hour 7 and minute 5 print as "07:05".
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return toStandardFormat();
    }
}
