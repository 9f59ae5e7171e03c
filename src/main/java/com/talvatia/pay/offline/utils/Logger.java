/*
 * Static log facade over one XLog logger tagged "offline": every level method goes through get(),
 * which builds the logger on first use if init() was never called, and d() takes any CharSequence,
 * so a null message logs as "null".
 */
package com.talvatia.pay.offline.utils;

import com.elvishew.xlog.XLog;

/**
 * The offline server's log: XLog under the tag "offline".
 */
public class Logger {
    private static final String TAG = "offline";
    private static com.elvishew.xlog.Logger logger;

    public static void init() {
        logger = XLog.tag(TAG).build();
    }

    private static com.elvishew.xlog.Logger get() {
        if (logger == null) {
            init();
        }
        return logger;
    }

    public static void d(CharSequence msg) {
        get().d(String.valueOf(msg));
    }

    public static void i(String msg) {
        get().i(msg);
    }

    public static void e(String msg) {
        get().e(msg);
    }

    public static void e(String msg, Throwable tr) {
        get().e(msg, tr);
    }
}
