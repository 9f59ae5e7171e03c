/*
 * Converts between millisecond timestamps and text in three fixed patterns chosen by two flags,
 * where the seconds flag only matters when time is shown. Each call creates its own
 * SimpleDateFormat in the default locale and time zone, and parsing reports failure as 0.
 */
package com.talvatia.pay.saas.views.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期与字符串互转：只含日期为 yyyy-MM-dd，含时间为 yyyy-MM-dd HH:mm，含秒为 yyyy-MM-dd HH:mm:ss。
 */
public class DateFormatUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    private static final String DATE_SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static String pattern(boolean showTime, boolean showSecond) {
        if (!showTime) {
            return DATE_PATTERN;
        }
        return showSecond ? DATE_SECOND_PATTERN : DATE_TIME_PATTERN;
    }

    public static String long2Str(long timestamp, boolean showTime) {
        return long2Str(timestamp, showTime, false);
    }

    public static String long2Str(long timestamp, boolean showTime, boolean showSecond) {
        return new SimpleDateFormat(pattern(showTime, showSecond), Locale.getDefault()).format(timestamp);
    }

    /**
     * 解析失败返回 0
     */
    public static long str2Long(String dateStr, boolean showTime) {
        return str2Long(dateStr, showTime, false);
    }

    public static long str2Long(String dateStr, boolean showTime, boolean showSecond) {
        try {
            // Null input or text not matching the pattern gives 0; SimpleDateFormat parses only a
            // leading match, so trailing text after the pattern is ignored.
            return new SimpleDateFormat(pattern(showTime, showSecond), Locale.getDefault()).parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * days 天之前的此刻
     */
    public static String getBeforeTime(int days, boolean showTime, boolean showSecond) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting days through Calendar keeps the time of day and crosses month and year
        // boundaries, e.g. 3 days before the 2nd of a month lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return long2Str(calendar.getTimeInMillis(), showTime, showSecond);
    }
}
