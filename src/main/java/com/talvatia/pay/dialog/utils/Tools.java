/*
 * Provides small helpers: a global click throttle, a reflective system-property read and a
 * comparison of dotted version strings.
 */
package com.talvatia.pay.dialog.utils;

import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * 常用工具
 */
public class Tools {

    /**
     * One field shared by all callers, so a click that passes blocks clicks everywhere for the
     * interval.
     */
    private static long lastClickTime;

    /**
     * 距上次通过的点击已有 interval 毫秒时返回true（这次点击通过），否则返回false
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks leave lastClickTime alone, so the interval counts from the last click
        // that passed.
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 系统属性，读不到时返回 def
     */
    public static String getSystemProperty(String key, String def) {
        try {
            // Reaches a hidden platform class by reflection; any failure, such as a missing class
            // or method, returns def.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 版本号比较，"7.1.10" &gt; "7.1.9"
     *
     * @return 大于0 v1较新，0 相同，小于0 v2较新
     */
    public static int versionCompare(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        // Missing parts count as 0, so "7.1" equals "7.1.0", and "7.2" beats "7.1.9" at the second
        // part; a null version compares like "0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        // Keeps only the leading digits, so "10b" gives 10 and "rc1" gives 0; a digit run beyond
        // int range throws NumberFormatException.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
