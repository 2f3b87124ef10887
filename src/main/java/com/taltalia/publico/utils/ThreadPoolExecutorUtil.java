/*
 * Lazily created singleton over a cached thread pool; referThread hands a task to a reused idle
 * thread or a new one.
 */
package com.taltalia.publico.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the player's blocking work (port lookups, starting playback).
 */
public class ThreadPoolExecutorUtil {
    /**
     * A cached pool has no thread limit and keeps idle threads for a while, so many blocking tasks
     * run at once instead of queuing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolExecutorUtil() {
    }

    public static ThreadPoolExecutorUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void referThread(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class InstanceHolder {
        private static final ThreadPoolExecutorUtil INSTANCE = new ThreadPoolExecutorUtil();
    }
}
