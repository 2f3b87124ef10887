/*
 * Becomes the process-wide default uncaught-exception handler once install runs, remembering
 * whichever handler was set before. Each crash is logged with its thread and throwable and then
 * handed on to that earlier handler.
 */
package com.taltalia.session.diagnostics;

import com.taltalia.util.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {}

    public static CrashHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // With no earlier handler, nothing is logged or passed on and the call simply returns.
        if (defaultHandler != null) {
            Logger.error("App Crash: " + t.toString() + "\n" + e.toString());
            Logger.logThrowable(e);

            defaultHandler.uncaughtException(t, e);
        }
    }

    private static class InstanceHolder {
        private static final CrashHandler INSTANCE = new CrashHandler();
    }
}
