/*
 * Forwards info messages to one process-wide writer kept in a static field.
 */
package com.talvatia.saas.order.client.util;

/**
 * 计算引擎日志，输出由宿主应用通过 setLogWriter 提供，未设置时不输出
 */
public class LogUtil {

    /**
     * 日志输出
     */
    public interface LogWriter {
        void info(String msg, Object... data);
    }

    private static volatile LogWriter logWriter;

    public static void setLogWriter(LogWriter writer) {
        logWriter = writer;
    }

    public static void info(String msg, Object... data) {
        // Reads the volatile field once so the null check and the call see the same writer if
        // another thread changes it.
        LogWriter writer = logWriter;
        if (writer != null) {
            writer.info(msg, data);
        }
    }
}
