/*
 * Gives out SimpleDateFormat instances that are not shared between threads. Each getter returns
 * the calling thread's own instance from a ThreadLocal, made on that thread's first call. One
 * public format is instead shared by all threads and locks its format and parse calls.
 */
package com.talvatia.pay.saas.utils;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按线程缓存的日期格式（SimpleDateFormat 不是线程安全的）
 */
public class DateFormatCacher {

    /** 标签上的打印时间 */
    public static final SimpleDateFormat PRINT_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) {
        // format(Date) and parse(String) both go through these overloads, so ordinary calls on the
        // shared instance hold its lock.
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    /**
     * The default locale is read when a thread first asks for a format, so a later locale change
     * does not reach threads that already have one.
     */
    private static final ThreadLocal<SimpleDateFormat> YYYY_MM_DD_HHMMSS = of("yyyy-MM-dd HH:mm:ss");
    /**
     * Fourteen digits with no separators.
     */
    private static final ThreadLocal<SimpleDateFormat> YYYYMMDDHHMMSS = of("yyyyMMddHHmmss");
    private static final ThreadLocal<SimpleDateFormat> YYYY_MM_DD = of("yyyy-MM-dd");
    /**
     * Same pattern as YYYY_MM_DD but a separate ThreadLocal, so settings changed on one instance
     * do not affect the other. SDF10, SDF8 and SDF6 are named for their output length: ten, eight
     * and six characters.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF10 = of("yyyy-MM-dd");
    private static final ThreadLocal<SimpleDateFormat> SDF8 = of("yyyyMMdd");
    private static final ThreadLocal<SimpleDateFormat> SDF6 = of("yyyyMM");
    private static final ThreadLocal<SimpleDateFormat> YYYY = of("yyyy");
    private static final ThreadLocal<SimpleDateFormat> HHMM = of("HH:mm");
    /**
     * Day of month through seconds, with no year or month: eight digits.
     */
    private static final ThreadLocal<SimpleDateFormat> DDHHMMSS = of("ddHHmmss");
    private static final ThreadLocal<SimpleDateFormat> MM_DD_HHMM = of("MM-dd HH:mm");
    private static final ThreadLocal<SimpleDateFormat> SDF_CHINA = of("yyyy年MM月dd日");
    /**
     * The US locale keeps AM and PM whatever the device language, and hh is the 12-hour clock.
     */
    private static final ThreadLocal<SimpleDateFormat> HMA = ofUs("hh:mm a");
    private static final ThreadLocal<SimpleDateFormat> MM_DD_YY = ofUs("MM/dd/yy");
    /**
     * Uses a two-digit year; the _US variant below uses four digits and adds seconds.
     */
    private static final ThreadLocal<SimpleDateFormat> MM_DD_YY_HMA = ofUs("MM/dd/yy hh:mm a");
    private static final ThreadLocal<SimpleDateFormat> MM_DD_YY_HMA_US = ofUs("MM/dd/yyyy hh:mm:ss a");

    /**
     * Locale.getDefault runs inside the initializer, once per thread.
     */
    private static ThreadLocal<SimpleDateFormat> of(final String pattern) {
        return ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** 美式格式，上午/下午用 AM/PM */
    private static ThreadLocal<SimpleDateFormat> ofUs(final String pattern) {
        return ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern, Locale.US));
    }

    /**
     * The returned instance belongs to the calling thread and must not be handed to another;
     * changes such as a time zone stay on it for that thread's later calls.
     */
    public static SimpleDateFormat getYYYY_MM_dd_HHmmss() {
        return YYYY_MM_DD_HHMMSS.get();
    }

    public static SimpleDateFormat getYYYYMMddHHmmss() {
        return YYYYMMDDHHMMSS.get();
    }

    public static SimpleDateFormat getYYYY_MM_dd() {
        return YYYY_MM_DD.get();
    }

    public static SimpleDateFormat getSDF10() {
        return SDF10.get();
    }

    public static SimpleDateFormat getSDF8() {
        return SDF8.get();
    }

    public static SimpleDateFormat getSDF6() {
        return SDF6.get();
    }

    public static SimpleDateFormat getYYYY() {
        return YYYY.get();
    }

    public static SimpleDateFormat getHHmm() {
        return HHMM.get();
    }

    public static SimpleDateFormat getDDHHmmss() {
        return DDHHMMSS.get();
    }

    public static SimpleDateFormat getMM_DD_HHmm() {
        return MM_DD_HHMM.get();
    }

    public static SimpleDateFormat getSDFChina() {
        return SDF_CHINA.get();
    }

    public static SimpleDateFormat getHMA() {
        return HMA.get();
    }

    public static SimpleDateFormat getMM_DD_YY() {
        return MM_DD_YY.get();
    }

    public static SimpleDateFormat getMM_DD_YY_HMA() {
        return MM_DD_YY_HMA.get();
    }

    public static SimpleDateFormat getMM_DD_YY_HMA_US() {
        return MM_DD_YY_HMA_US.get();
    }
}
