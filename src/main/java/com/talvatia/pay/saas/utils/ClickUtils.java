/*
 * Filters rapid repeat clicks with one timestamp shared by every caller, so a click anywhere
 * blocks clicks elsewhere for the interval.
 */
package com.talvatia.pay.saas.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 两次点击的最小间隔（毫秒）
     * @return 距上次有效点击不足 interval 时为 true（本次点击忽略）
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Zero means there has been no click yet. Blocked clicks do not move the time: with 500
        // ms, clicks at 1000, 1300 and 1600 ms are accepted, blocked, then accepted.
        if (lastClickTime > 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 清除上次点击时间，下一次点击一定有效
     */
    public static synchronized void reset() {
        lastClickTime = 0;
    }
}
