/*
 * Queues runnables on the main thread through one Handler bound to the main Looper; post returns
 * without waiting for them.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs runnable on the main thread.
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
