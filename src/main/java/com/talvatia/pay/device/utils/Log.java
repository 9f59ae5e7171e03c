package com.talvatia.pay.device.utils;

import com.elvishew.xlog.XLog;

/**
 * 设备日志，写入 XLog
 */
public class Log {

    public static void d(String tag, String msg) {
        XLog.d(tag + " " + msg);
    }

    public static void i(String tag, String msg) {
        XLog.i(tag + " " + msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        XLog.i(tag + " " + msg, tr);
    }

    public static void e(String tag, String msg) {
        XLog.e(tag + " " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        XLog.e(tag + " " + msg, tr);
    }
}
