/*
 * A process-wide singleton holding a fixed pool of two threads. normalExecute queues work: at most
 * two tasks run at a time, and the rest wait in the pool's unbounded queue.
 */
package com.alipay.deviceid.tool.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device-id code's worker pool.
 */
public class ThreadPoolFrame {
    private static final ThreadPoolFrame INSTANCE = new ThreadPoolFrame();

    private final ExecutorService normal = Executors.newFixedThreadPool(2);

    public static ThreadPoolFrame getInstance() {
        return INSTANCE;
    }

    public void normalExecute(Runnable runnable) {
        normal.execute(runnable);
    }
}
