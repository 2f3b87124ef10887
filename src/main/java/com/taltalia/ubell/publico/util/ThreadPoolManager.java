/*
 * Singleton created eagerly at class load, together with its executors: an unbounded cached pool,
 * fixed pools of 2, 4 and 16 threads, and a single-thread executor.
 */
package com.taltalia.ubell.publico.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static ThreadPoolManager instance = new ThreadPoolManager();

	/**
	 * BitmapLoader runs its worker loop on this pool.
	 */
	private ExecutorService cachedPool = Executors.newCachedThreadPool();
	private ExecutorService pool2A = createPool(2);
	private ExecutorService pool2B = createPool(2);
	private ExecutorService pool2C = createPool(2);
	private ExecutorService pool2D = createPool(2);
	private ExecutorService pool4 = createPool(4);
	private ExecutorService pool16 = createPool(16);
	private ExecutorService db = Executors.newSingleThreadExecutor();

	private ThreadPoolManager() {
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public ExecutorService getCachedPool() {
		return cachedPool;
	}

	// 固定大小线程池，空闲60秒后核心线程也会回收
	private static ExecutorService createPool(int size) {
		// Core and max size are equal and the queue is unbounded, so at most size threads run at
		// once and further tasks wait in the queue.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
}
