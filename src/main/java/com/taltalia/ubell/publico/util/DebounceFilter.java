/*
 * Blocks repeated actions that come within a set interval, 500 ms by default, of the last call let
 * through.
 */
package com.taltalia.ubell.publico.util;

import com.taltalia.util.Logger;

public class DebounceFilter {
    private long interval = 500;
    private long lastTime = 0;

    public DebounceFilter() {
    }

    public DebounceFilter(long interval) {
        this.interval = interval;
    }

    // Returns true when called again before the interval has passed.
    public boolean shouldFilter() {
        long now = System.currentTimeMillis();
        // Only accepted calls move lastTime, so blocked calls never extend the window.
        if (now - lastTime > interval) {
            lastTime = now;
            return false;
        }
        Logger.info("filter");
        return true;
    }
}
