/*
 * Lazily creates a single shared implementation of this abstract API from a class loaded by name,
 * using double-checked locking on a volatile field so only one thread builds it.
 */
package com.alipay.iotsdk.main.secure.api;

import android.util.Log;

public abstract class SecureAPI {
    public static final String TAG = "SecureAPI";
    public static volatile SecureAPI sInstance = null;

    public static SecureAPI getInstance() {
        if (sInstance == null) {
            synchronized (SecureAPI.class) {
                if (sInstance == null) {
                    try {
                        sInstance = (SecureAPI) Class.forName("com.alipay.iotsdk.main.secure.biz.SecureAPIManager").getConstructor(new Class[0]).newInstance(new Object[0]);
                    } catch (Exception e) {
                        // On failure the field stays null, so null is returned and the next call
                        // tries again.
                        Log.e(TAG, "SecureAPI create failed:" + e);
                    }
                }
            }
        }
        return sInstance;
    }

    public abstract void initial();

    public abstract void onReceivedMsg(String topic, String message);

    public abstract void setConfig(String key, String value);
}
