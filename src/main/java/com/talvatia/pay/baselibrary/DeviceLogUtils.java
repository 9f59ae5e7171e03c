/*
 * Collects one log entry across several calls in a caller-owned StringBuffer and flushes it at the
 * end to XLog and to FULog's zlog directory; errorLog writes a single line at once at error level
 * and to an error_ file.
 */
package com.talvatia.pay.baselibrary;

import com.elvishew.xlog.XLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分段记录的日志：packageLogStart 开始一段，packageLog 追加，packageLogEnd 结束并写入日志与设备日志文件；
 * 没有日志段（null）时不记录
 */
public class DeviceLogUtils {

    private static String time() {
        // Time of day in the device's default time zone, with milliseconds, for example
        // 14:03:07.251.
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }

    public static void packageLogStart(StringBuffer buffer, String title) {
        if (buffer == null) return;
        buffer.append(time()).append(" 【").append(title).append("】");
    }

    public static void packageLog(StringBuffer buffer, String log) {
        if (buffer == null) return;
        buffer.append("\n  ").append(log);
    }

    public static void packageLogEnd(StringBuffer buffer, String log) {
        packageLog(buffer, log);
        packageLogEnd(buffer);
    }

    public static void packageLogEnd(StringBuffer buffer) {
        if (buffer == null) return;
        // The buffer is left as it is, so the caller decides whether to reuse it or drop it.
        String text = buffer.toString();
        XLog.i(text);
        FULog.append(FULog.getZLogDir(), "device_", text);
    }

    public static void errorLog(String tag, String log) {
        String text = time() + " " + tag + " " + log;
        XLog.e(text);
        FULog.append(FULog.getZLogDir(), "error_", text);
    }
}
