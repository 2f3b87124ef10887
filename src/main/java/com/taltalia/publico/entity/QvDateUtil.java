/*
 * Converts between epoch milliseconds and "yyyy-MM-dd HH:mm:ss" text, in either the device's local
 * time zone or UTC. Each public method builds a new formatter through the two private helpers.
 * Empty input, a zero timestamp or unparsable text gives "" or 0 instead of an exception.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class QvDateUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取当前日期
     */
    public static String getCurrentDate() {
        final Date date = new Date();
        return getSimpleDateFormat().format(date);
    }

    /**
     * 获取当前UTC日期
     */
    public static String getCurrentUtcDate() {
        final Date date = new Date();
        return getSimpleUtcDateFormat().format(date);
    }

    /**
     * 时间戳转换为本地时间
     */
    public static String getDateToString(Long longTime) {
        // A null or zero timestamp gives "", so epoch zero itself can never be formatted.
        if (longTime == null || longTime == 0)
            return "";
        final Date date = new Date(longTime);
        return getSimpleDateFormat().format(date);
    }

    /**
     * 时间戳转换为UTC时间
     */
    public static String getUtcDateToString(Long longTime) {
        if (longTime == null || longTime == 0)
            return "";
        final Date date = new Date(longTime);
        return getSimpleUtcDateFormat().format(date);
    }

    /**
     * 本地字符串时间转换为时间戳
     */
    public static long getStringToDate(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        Date date = null;
        try {
            date = getSimpleDateFormat().parse(str);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
        }
        // A parse failure is logged and gives 0, the same result as empty input.
        return date != null ? date.getTime() : 0;
    }

    /**
     * UTC字符串时间转换为时间戳
     */
    public static long getStringToUtcDate(String str) {
        if (TextUtils.isEmpty(str))
            return 0;
        Date date = null;
        try {
            // Reading the same text as UTC rather than local time shifts the result. For a device
            // at UTC+8, the value here is 28,800,000 ms larger than the one from getStringToDate.
            date = getSimpleUtcDateFormat().parse(str);
        } catch (ParseException e) {
            LogUtil.printStackTrace(e);
        }
        return date != null ? date.getTime() : 0;
    }

    private static SimpleDateFormat getSimpleDateFormat() {
        // A new instance on each call means no SimpleDateFormat is shared between threads.
        // Locale.ENGLISH keeps the output digits the same whatever the device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    }

    private static SimpleDateFormat getSimpleUtcDateFormat() {
        final SimpleDateFormat simpleDateFormat = getSimpleDateFormat();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }
}
