/*
 * Static helpers that log messages of the terminal link under one tag at debug, info or error
 * level.
 */
package com.pax.poscomm.utils;

import android.util.Log;

/**
 * Log of the terminal link.
 */
public class CommLog {
    public static final String TAG = "POSComm";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void exceptionLog(Exception e) {
        // Logs the exception's text together with its stack trace.
        Log.e(TAG, e.toString(), e);
    }
}
