/*
 * Small helpers that join values into log text through a StringBuilder.
 */
package com.alipay.elf;

/**
 * Builds log lines.
 */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * The builder's text followed by the exception's message.
     */
    public static String appendMessage(Throwable error, StringBuilder builder) {
        // A null error appends the text "null"; the passed builder itself grows, so reusing it
        // keeps this message.
        return builder.append(error == null ? null : error.getMessage()).toString();
    }

    /**
     * Null parts come out as "null", and no parts give "".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
