/*
 * Schedules actions on the main looper through one shared Handler, turning seconds into
 * milliseconds first.
 */
package com.taltalia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread after a delay.
 */
public class DelayUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void waitSeconds(int seconds, Runnable action) {
        // For example, 3 seconds becomes 3000 ms.
        waitMillis(seconds * 1000, action);
    }

    public static void waitMillis(int millis, Runnable action) {
        handler.postDelayed(action, millis);
    }
}
