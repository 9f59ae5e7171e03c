/*
 * A thin wrapper over Android's Log. The error methods accept any object, printing a Throwable as
 * its full stack trace and anything else with String.valueOf; the one-argument form uses the APDID
 * tag.
 */
package com.alipay.deviceid.tool.logger;

import android.util.Log;

/**
 * Log of the device-id (apdid) code.
 */
public class Logger {
    public static final String TAG = "APDID";

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }
}
