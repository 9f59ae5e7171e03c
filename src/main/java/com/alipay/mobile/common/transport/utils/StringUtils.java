package com.alipay.mobile.common.transport.utils;

public class StringUtils {
    /**
     * Null-safe equality of two strings.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
