/*
 * Wraps a StringBuilder so log text can be built by chained append calls and read with toString.
 */
package com.alipay.iot.bpaas.api.ability;

/**
 * Builds one log line from its parts.
 */
public class LogMessageBuilder {
    private final StringBuilder builder;

    private LogMessageBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static LogMessageBuilder create(String start) {
        return new LogMessageBuilder(start);
    }

    public LogMessageBuilder append(Object part) {
        // Null parts are written as "null".
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
