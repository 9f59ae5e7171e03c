/*
 * Static wrappers that send transport messages to android.util.Log at info or error level,
 * optionally with a throwable for its stack trace.
 */
package com.alipay.mobile.common.transport.utils;

import android.util.Log;

/**
 * Log of the mobile transport.
 */
public class LogCatUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
