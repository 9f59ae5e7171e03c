/*
 * Forwards the transport code's log lines, with the caller's tag, to Android's Log at info,
 * warning and error levels.
 */
package com.alipay.android.iot.iotsdk.transport.common;

import android.util.Log;

/**
 * Log of the transport code.
 */
public class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
