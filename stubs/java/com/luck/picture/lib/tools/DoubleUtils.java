// Stand-in for DoubleUtils of the PictureSelector library (not served here): tells a tap that
// follows the last accepted one too closely.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime = -TIME;

    private DoubleUtils() {
    }

    /** True within 800 ms of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
