package com.alipay.deviceid.tool.other;

public class StringTool {
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String getNonNullString(String text) {
        return text == null ? "" : text;
    }
}
