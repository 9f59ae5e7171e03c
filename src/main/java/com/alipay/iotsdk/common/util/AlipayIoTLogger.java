/*
 * Static wrappers over android.util.Log that format the message only when arguments are given, so
 * a message that contains a stray % but has no arguments is logged unchanged.
 */
package com.alipay.iotsdk.common.util;

import android.util.Log;

/**
 * Log of the IoT SDK. A message with arguments is a format string ("%s").
 */
public class AlipayIoTLogger {
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg + " " + java.util.Arrays.toString(args);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
