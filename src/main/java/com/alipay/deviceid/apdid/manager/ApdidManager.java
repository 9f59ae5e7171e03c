/*
 * A lazily created singleton that owns one CollectTask and a StateListener whose onStateChanged
 * queues that task again.
 */
package com.alipay.deviceid.apdid.manager;

import android.content.Context;

import com.alipay.deviceid.apdid.collecttask.CollectTask;

/**
 * Holds the device-id collection; a change of the device's state starts a new collection.
 */
public class ApdidManager {

    public interface StateListener {
        void onStateChanged();
    }

    private static volatile ApdidManager sInstance;

    public final CollectTask collectTask;
    public final StateListener stateListener;

    private ApdidManager(Context context) {
        collectTask = new CollectTask(context);
        stateListener = new StateListener() {
            @Override
            public void onStateChanged() {
                // Each state change queues a new collection run, and repeated changes are not
                // merged.
                collectTask.start();
            }
        };
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. It keeps the first
     * caller's context, preferring its application context so that a short-lived context is not
     * retained; contexts passed by later calls are ignored.
     */
    public static ApdidManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ApdidManager.class) {
                if (sInstance == null) {
                    sInstance = new ApdidManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }
}
