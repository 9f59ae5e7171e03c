/*
 * Runs submitted tasks on one process-wide cached thread pool, reached through the single static
 * instance; idle threads are reused and new ones are made on demand.
 */
package com.alipay.iot.sdk.iohub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The iohub client's worker pool.
 */
public class ThreadPoolHelper {
    private static final ThreadPoolHelper INSTANCE = new ThreadPoolHelper();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolHelper getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
