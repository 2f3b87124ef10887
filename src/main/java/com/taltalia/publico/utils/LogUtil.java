/*
 * Every output method reads the static switch and the customLogger hook on each call. Calling
 * LogSwitch or assigning customLogger therefore affects the next line logged. d and e always use
 * the QvSdk tag, while i can take any tag.
 */
package com.taltalia.publico.utils;

import android.util.Log;

/**
 * SDK log output. Goes to customLogger when the app set one, else to android.util.Log; nothing is
 * written while the switch is off.
 */
public class LogUtil {
    private static final String TAG = "QvSdk";
    private static boolean show = true;

    /**
     * Public and unguarded: assigning it replaces the hook for all later calls, and assigning null
     * restores android.util.Log.
     */
    public static CustomLogger customLogger;

    public static void LogSwitch(boolean isShow) {
        show = isShow;
    }

    public static void d(String message) {
        if (!show) return;
        if (customLogger != null) customLogger.d(TAG, message);
        else Log.d(TAG, message);
    }

    public static void i(String message) {
        // Delegates with the default tag, so the switch and hook checks for info lines live in one
        // place.
        i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (!show) return;
        if (customLogger != null) customLogger.i(tag, message);
        else Log.i(tag, message);
    }

    public static void e(String message) {
        if (!show) return;
        if (customLogger != null) customLogger.e(TAG, message);
        else Log.e(TAG, message);
    }

    /**
     * Lines handed up from the native libraries.
     */
    public static void jniLog(String message) {
        i("jni", message);
    }

    /**
     * Lets native code choose its own tag. Both jniLog forms go through i, so they share its
     * switch and hook.
     */
    public static void jniLog(String tag, String message) {
        i(tag, message);
    }

    public static void printStackTrace(Throwable tr) {
        if (!show) return;
        // String.valueOf turns a null message into the text "null" before it reaches either
        // logger.
        if (customLogger != null) customLogger.e(TAG, String.valueOf(tr.getMessage()), tr);
        else Log.e(TAG, String.valueOf(tr.getMessage()), tr);
    }

    /**
     * Receives every SDK log line in place of android.util.Log.
     */
    public interface CustomLogger {
        /**
         * LogUtil's own methods call only d(tag, message), i(tag, message), e(tag, message) and
         * e(tag, message, tr). Implementers still have to provide all fourteen methods.
         */
        void d(String tag, String message);

        void d(String tag, String message, Throwable tr);

        void e(String tag, String message);

        void e(String tag, String message, Throwable tr);

        void i(String tag, String message);

        void i(String tag, String message, Throwable tr);

        void v(String tag, String message);

        void v(String tag, String message, Throwable tr);

        void w(String tag, String message);

        void w(String tag, String message, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String message);

        void wtf(String tag, String message, Throwable tr);

        void wtf(String tag, Throwable tr);
    }
}
