/*
 * Routes BPaaS log lines to the Logger set through setLogger, or to Android logcat while none is
 * set, and turns a Throwable message into its stack trace text first.
 */
package com.alipay.iot.bpaas.api.ability;

import android.util.Log;

import com.alipay.iot.bpaas.api.log.Logger;

/**
 * BPaaS log: through the Logger the caller set, else to logcat.
 */
public class Logger2 {
    /**
     * Volatile so that a logger set on one thread is seen by logging calls on other threads; null
     * means logcat.
     */
    private static volatile Logger sLogger;

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void info(String tag, Object msg) {
        // Read once into a local so that a concurrent setLogger(null) between the check and the
        // call cannot cause a NullPointerException.
        Logger logger = sLogger;
        if (logger != null) {
            logger.info(tag, text(msg));
        } else {
            Log.i(tag, text(msg));
        }
    }

    public static void debug(String tag, Object msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.debug(tag, text(msg));
        } else {
            Log.d(tag, text(msg));
        }
    }

    public static void warn(String tag, Object msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.warn(tag, text(msg));
        } else {
            Log.w(tag, text(msg));
        }
    }

    public static void error(String tag, Object msg) {
        Logger logger = sLogger;
        if (logger != null) {
            logger.error(tag, text(msg));
        } else {
            Log.e(tag, text(msg));
        }
    }

    public static void error(String tag, String msg, Throwable error) {
        error(tag, msg + "\n" + text(error));
    }
}
