/*
 * Routes each level's log calls to one of two sinks. The one-argument debug, error and info derive
 * their tag from the calling frame, while the two-argument forms take the tag as given.
 * logThrowable writes the exception, then every frame of its trace, then the frames of its direct
 * cause, one log line each.
 */
package com.taltalia.util;

import android.util.Log;

import com.elvishew.xlog.XLog;

/**
 * Logs either through android.util.Log or, when setUseRemoteLog(true) was called, through XLog with
 * the tag folded into the message. Every method is a no-op while enabled is false.
 */
public class Logger {
    private static boolean enabled = true;
    private static boolean useRemoteLog = false;

    private static String formatLocation(StackTraceElement element) {
        String className = element.getClassName();
        String tag = className.substring(className.lastIndexOf(".") + 1);
        String method = element.getMethodName();
        int line = element.getLineNumber();
        return String.format("%s.%s(L:%d)", tag, method, line);
    }

    public static void debug(String content) {
        if(!enabled)
            return;
        // getCallerElement has to be called directly from here for its fixed index to reach
        // whoever called debug.
        StackTraceElement caller = getCallerElement();
        String tag = formatLocation(caller);
        if(useRemoteLog)
            XLog.d(tag + ": " + content);
        else
            Log.d(tag, content);
    }

    public static void debug(String tag, String content) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.d(tag + ": " + content);
        else
            Log.d(tag, content);
    }

    public static void error(String message) {
        if(!enabled)
            return;
        StackTraceElement caller = getCallerElement();
        String tag = formatLocation(caller);
        if(useRemoteLog)
            XLog.e(tag + ": " + message);
        else
            Log.e(tag, message);
    }

    public static void error(String tag,String message) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.e(tag + ": " + message);
        else
            Log.e(tag, message);
    }

    public static void info(String content) {
        if(!enabled)
            return;
        StackTraceElement caller = getCallerElement();
        String tag = formatLocation(caller);
        if(useRemoteLog)
            XLog.i(tag +": " + content);
        else
            Log.i(tag, content);
    }

    public static void info(String tag, String message) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.i(tag + ": " + message);
        else
            Log.i(tag, message);
    }

    public static void verbose(String tag, String content) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.v(tag + ": " + content);
        else
            Log.v(tag, content);
    }

    public static void warn(String tag, String message) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.w(tag + ": " + message);
        else
            Log.w(tag, message);
    }

    public static void logThrowable(Throwable e) {
        if(!enabled)
            return;
        if(useRemoteLog)
            XLog.e("Error: " + e.toString());
        else
            Log.e("Error", e.toString());

        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement element : elements) {
            if(useRemoteLog)
                XLog.e("Error: " + element.toString());
            else
                Log.e("Error",element.toString());
        }
        Throwable throwable = e.getCause();
        // Only one level of cause is printed, and only its frames, without its message; deeper
        // causes are not written.
        if (throwable != null) {
            for (StackTraceElement element : throwable.getStackTrace()) {
                if(useRemoteLog)
                    XLog.e("Cause: " + element.toString());
                else
                    Log.e("Cause", element.toString());
            }
        }
    }

    public static StackTraceElement getCallerElement() {
        // The fixed index 4 is tied to call depth: the one-argument debug, error and info call
        // this directly, and element 4 of the trace is taken as their caller. Calling this from
        // elsewhere, or adding a layer in between, shifts which frame is returned.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Static and process-wide: switches every later call of every method to XLog or back.
     */
    public static void setUseRemoteLog(boolean useRemoteLog) {
        Logger.useRemoteLog = useRemoteLog;
    }
}
