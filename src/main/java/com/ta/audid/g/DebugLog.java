package com.ta.audid.g;

import android.util.Log;

/**
 * Debug switch and debug log of the device-id SDK.
 */
public class DebugLog {
    private static volatile boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(DebugLog.class.getName(), msg);
        }
    }
}
