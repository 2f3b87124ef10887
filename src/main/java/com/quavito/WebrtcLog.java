/*
 * Logs messages under a tag built from the calling class, method and source line. Messages go to a
 * custom LogPrinter when one is set and to android.util.Log otherwise. Each enable flag is copied
 * from WebrtcAudio.debugEnabled once, when this class initializes, and every log method returns at
 * once while its flag is off.
 */
package com.quavito;

import android.text.TextUtils;
import android.util.Log;

class WebrtcLog {
    /**
     * Hook for sending log output elsewhere; assigning printer switches all three log methods away
     * from android.util.Log.
     */
    public interface LogPrinter {
        void debug(String tag, String msg);
        void error(String tag, String msg);
        void info(String tag, String msg);
    }

    private static String tag = "webrtc";

    /**
     * logDebug is gated by verboseEnabled, logError by errorEnabled and logInfo by infoEnabled.
     */
    private static boolean verboseEnabled = WebrtcAudio.debugEnabled;
    private static boolean errorEnabled = WebrtcAudio.debugEnabled;
    private static boolean infoEnabled = WebrtcAudio.debugEnabled;
    private static boolean warnEnabled = WebrtcAudio.debugEnabled;
    private static boolean traceEnabled = WebrtcAudio.debugEnabled;
    private static boolean wtfEnabled = WebrtcAudio.debugEnabled;

    public static LogPrinter printer;

    /**
     * Keeps the part of the class name after the last dot, or all of it when there is none. So
     * caller class com.quavito.WebrtcAudio in method init gives "webrtc:WebrtcAudio.init(L:n)",
     * with n the caller's source line. An empty or null tag drops the prefix.
     */
    private static String formatTag(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);

        final String msg = String.format("%s.%s(L:%d)", new Object[] {
                className, stackTraceElement.getMethodName(),
                stackTraceElement.getLineNumber() });

        return TextUtils.isEmpty(tag) ? msg : tag + ":" + msg;

    }

    static void logDebug(String msg) {
        if (!verboseEnabled) {
            return;
        }

        // callerElement is called straight from each log method so its fixed stack depth lands on
        // the code that called the log method; routing it through another helper would tag the
        // wrong frame.
        StackTraceElement caller = callerElement();

        String localTag = formatTag(caller);

        if (printer != null) {
            printer.debug(localTag, msg);
        } else {
            Log.d(localTag, msg);
        }
    }

    static void logError(String msg) {
        if (!errorEnabled) {
            return;
        }

        StackTraceElement caller = callerElement();

        String localTag = formatTag(caller);

        if (printer != null) {
            printer.error(localTag, msg);
        } else {
            Log.e(localTag, msg);
        }
    }

    static void logInfo(String msg) {
        if (!infoEnabled) {
            return;
        }

        StackTraceElement caller = callerElement();

        String localTag = formatTag(caller);

        if (printer != null) {
            printer.info(localTag, msg);
        } else {
            Log.i(localTag, msg);
        }
    }

    // skips the VM and logging frames to reach the code that called the log method
    static StackTraceElement callerElement() {
        StackTraceElement stackTraceElement = Thread.currentThread()
                .getStackTrace()[4];

        return stackTraceElement;
    }
}
