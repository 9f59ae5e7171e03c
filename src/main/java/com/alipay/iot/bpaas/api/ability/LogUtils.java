/*
 * Thin passthrough that sends each call unchanged to the matching Logger2 method.
 */
package com.alipay.iot.bpaas.api.ability;

/**
 * Log calls of the api services.
 */
public class LogUtils {
    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Logger2.error(tag, msg, error);
    }

    public static void exception(String tag, Throwable error) {
        // Logs at error level with no message text, only the throwable.
        Logger2.error(tag, error);
    }
}
