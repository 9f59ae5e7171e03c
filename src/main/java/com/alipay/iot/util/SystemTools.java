package com.alipay.iot.util;

import java.lang.reflect.Method;

public class SystemTools {
    /**
     * The Android system property key, or defaultValue when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defaultValue);
            return value == null || value.isEmpty() ? defaultValue : value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: negative when v1 is older, 0 when equal,
     * positive when newer. A missing part counts as 0 and a part's non-digits are ignored.
     */
    public static int versionCompare(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
