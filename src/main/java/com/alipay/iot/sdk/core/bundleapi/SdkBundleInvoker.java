/*
 * Runs posted runnables one at a time, in order, on a single background HandlerThread owned by a
 * lazily built singleton.
 */
package com.alipay.iot.sdk.core.bundleapi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The SDK's own worker thread: bundle callbacks run on it, one after another.
 */
public class SdkBundleInvoker {
    private static volatile SdkBundleInvoker sInstance;

    private final Context context;
    private final Handler handler;

    private SdkBundleInvoker(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("SdkBundleInvoker");
        // Started before getLooper, which waits for the started thread's looper to be ready.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The context of the first call is kept; contexts passed in later calls are ignored.
     */
    public static SdkBundleInvoker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdkBundleInvoker.class) {
                if (sInstance == null) {
                    sInstance = new SdkBundleInvoker(context);
                }
            }
        }
        return sInstance;
    }

    public void executeHandler(Runnable runnable) {
        handler.post(runnable);
    }
}
