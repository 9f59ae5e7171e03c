/*
 * Finds the round-trip time in a line of ping output and turns it into milliseconds. getTime keeps
 * the matched text and getPingTimeDouble reads the number from it.
 */
package com.talvatia.pay.http.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 ping 命令的输出
 */
public class PingNetUtil {

    /**
     * Matches "time=" or "time<", then a number and "ms", with optional spaces, such as "time=12.3
     * ms" or "time<1ms".
     */
    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms");

    /**
     * 从一行输出中取出 "time=12.3 ms"，没有时返回null
     */
    public static String getTime(String line) {
        if (line == null) {
            return null;
        }
        Matcher matcher = TIME.matcher(line);
        // Returns the whole matched text, not just the number. getPingTimeDouble re-matches it to
        // get the value.
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * {@link #getTime} 结果中的毫秒数，无法解析时返回 -1
     */
    public static double getPingTimeDouble(String time) {
        if (time == null) {
            return -1;
        }
        Matcher matcher = TIME.matcher(time);
        if (!matcher.find()) {
            return -1;
        }
        try {
            // A match such as "1.2.3" fits the pattern but fails to parse, which gives -1.
            return Double.parseDouble(matcher.group(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
