/*
 * Static date helpers that parse, format, shift and compare dates, mostly through shared
 * formatters from DateFormatCacher and java.util.Calendar in the default time zone. Many methods
 * chain together. The month-range and day-count helpers build compact date strings with getDateStr
 * and getDate, then pass them to getGapDays. Relative-time and weekday text comes from I18nUtils
 * string resources. Parse failures are handled per method: some return null or 0, some return an
 * empty string, and others throw IllegalArgumentException or IllegalStateException with a
 * localized message. getKDSTime also queries SqliteProductManager for the KDS device count.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.translate.I18nUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
    /**
     * Pattern used by getCurrYearFirst, getCurrYearLast, getCurrMonthFirst and getCurrMonthLast;
     * it is not final, so assigning it changes what all four return.
     */
    public static String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * @param str
     * @return
     * @description 将字符串转化为日期对象，格式不正确时返回null
     */
    public static Date getDateTime(String str) {
        // Lenient counterpart of getDateByYYYY_MM_dd_HHmmss: a ParseException yields null instead
        // of an exception, which getGapDaysByDateTime relies on to return 0.
        Date date = null;
        try {
            DateFormat format = DateFormatCacher.getYYYY_MM_dd_HHmmss(); // 形式为yyyy-MM-dd HH:mm:ss的格式
            date = format.parse(str);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }


    /**
     * @param str
     * @return
     * @description 将字符串转化为日期对象
     * @throws IllegalArgumentException 如果字串格式有问题
     */
    public static Date getDate(String str) {
        // Any exception from parsing, not only ParseException, becomes IllegalArgumentException
        // with a localized message, so callers such as getLastDayStr, getFstdayCurrMth and
        // getTotalDaysLstMth(String) pass it on for bad input.
        try {
            DateFormat format = DateFormatCacher.getSDF8(); // 形式为yyyyMMdd的格式
            return format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(I18nUtils.getString(R.string.ri_qi_ge_shi_bu_zheng_que));
        }
    }

    public static Date getDateByYYYY_MM_dd_HHmmss(String str) {
        // Throwing form of getDateTime, using the same formatter.
        try {
            DateFormat format = DateFormatCacher.getYYYY_MM_dd_HHmmss(); // 形式为yyyy-MM-dd HH:mm:ss的格式
            return format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(I18nUtils.getString(R.string.ri_qi_ge_shi_bu_zheng_que));
        }
    }

    /**
     * @param date
     * @return
     * @description 将日期对象转化为字符串
     */
    public static String getDateStr(Date date) {
        // Uses the same getSDF8 formatter as getDate, so its output is the string form that
        // getGapDays(String, String) and the month helpers consume.
        DateFormat format = DateFormatCacher.getSDF8(); // 形式为yyyyMMdd的格式
        return format.format(date);
    }

    //根据日期 以及 天数 获取结束日期
    public static Date getEndDt(Date dt, int days) {
        // Treats days as an inclusive span starting on dt, so only days - 1 are added: dt = 1
        // March with days = 3 gives 3 March, days = 1 gives dt itself and days = 0 gives the day
        // before; the time of day of dt is kept.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.DATE, days - 1);
        return rightNow.getTime();
    }

    public static Date getEndDt(String date, int days) {
        // Same inclusive span as getEndDt(Date, int) but the start is a getSDF8 string;
        // getNextDays(String, int) calls this with days + 1 so exactly days are added, and any
        // parse failure becomes IllegalArgumentException.
        try {
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(DateFormatCacher.getSDF8().parse(date));
            rightNow.add(Calendar.DATE, days - 1);
            return rightNow.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(I18nUtils.getString(R.string.ri_qi_ge_shi_bu_zheng_que));
        }
    }

    /**
     * * 获取某月的天数
     *
     * @param date
     * @return
     */
    public static int getTotalDays(Date date) {
        // Finds the last day of the month by going to the first of the next month and stepping
        // back one day. Example: from 31 January, adding a month clamps to 28 or 29 February,
        // setting day 1 gives 1 February, and minus one day gives 31 January, so 31 is returned.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);
        rightNow.add(Calendar.MONTH, 1);
        rightNow.set(Calendar.DATE, 1);
        rightNow.add(Calendar.DATE, -1);
        return rightNow.get(Calendar.DATE);
    }

    /**
     * 获取足月下的天数
     *
     * @param date
     * @return
     */
    public static int getTotalDays(Date date, int maxDays) {
        // Sums the lengths of maxDays consecutive months starting with date's month; maxDays of 0
        // or less gives 0. Example: any day in January 2024 with maxDays = 3 gives 31 + 29 + 31 =
        // 91. Each month is offset from the original date, and since getTotalDays only uses the
        // month, a clamped day such as 31 January becoming 29 February does not change the count.
        int totalDays = 0;
        for (int i = 0; i < maxDays; i++) {
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            rightNow.add(Calendar.MONTH, i);
            totalDays += getTotalDays(rightNow.getTime());//每个月的天数
        }
        return totalDays;
    }

    /**
     * @param fromDt
     * @param toDt
     * @return
     * @Title: getGapDays
     * @Description:获取两个日期的间隔天数（as sql:datediff函数）
     */
    public static int getGapDays(Date fromDt, Date toDt) {
        int betweenDays = 0;
        try {
            // Formatting and reparsing through getSDF10 makes the result depend only on calendar
            // days; if the reparse fails the method returns 0.
            fromDt = DateFormatCacher.getSDF10().parse(DateFormatCacher.getSDF10()
                    .format(fromDt)); //format 函数为了将时分秒格式化成00:00:00
            toDt = DateFormatCacher.getSDF10().parse(DateFormatCacher.getSDF10()
                    .format(toDt));
        } catch (ParseException e) {
            e.printStackTrace();
            return betweenDays;
        }
        //计算间隔天数，两个日期相隔的毫秒数除以一天的毫秒数，应该加1
        betweenDays = (int) ((toDt.getTime() - fromDt.getTime()) / (1000 * 60 * 60 * 24) + 1);
        // The count is inclusive and truncates toward zero: 1 to 3 January gives 2 + 1 = 3, the
        // same day gives 1, toDt one day before fromDt gives 0 and two days before gives -1;
        // getDaysMthByLst and similar callers raise results below 1 to 1.
        return betweenDays;
    }

    public static int getGapDays(String strBgnDate, String strEndDate) {
        // String form of the same inclusive count; both arguments must parse with getSDF8, and a
        // ParseException returns 0, the same value as an end date one day before the start.
        int betweenDays = 0;
        try {
            Date dtBgnDt = DateFormatCacher.getSDF8().parse(strBgnDate);
            Date dtEndDt = DateFormatCacher.getSDF8().parse(strEndDate);
            //计算间隔天数，两个日期相隔的毫秒数除以一天的毫秒数，应该加1
            betweenDays = (int) ((dtEndDt.getTime() - dtBgnDt.getTime()) / (1000 * 60 * 60 * 24) + 1);
        } catch (ParseException e) {
            e.printStackTrace();
            return betweenDays;
        }
        return betweenDays;
    }

    /**
     * <p>Title: getCurrentDate</p>
     * <p>
     * <p>Description: </p>
     *
     * @param @param  pattern 格式
     * @param @return
     * @return String
     */
    public static String getCurrentDate(String pattern) {
        // A new SimpleDateFormat is built on every call with the default locale and time zone; an
        // invalid pattern throws IllegalArgumentException from the constructor.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getCurrentDate() {
        return getCurrentDate("yyyyMMdd");
    }

    public static String getCurrentTime() {
        return getCurrentDate("HHmmss");
    }

    public static String getCurrentDateTime() {
        return DateFormatCacher.getYYYYMMddHHmmss().format(new Date());
    }

    public static String getCurrentDateTimeStr() {
        return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date());
    }

    /**
     * <p>Title: formatDate</p>
     * <p>Description: </p>
     *
     * @param @param  date 日期
     * @param @return
     * @return String
     */

    public static String formatDate(String date) {
        // Null or empty input yields an empty string, as does any text that does not parse with
        // getYYYY_MM_dd_HHmmss.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            Date msgDate = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(date);
            return formatDate(msgDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatDate(long date) {

        // Chooses a label by whole seconds elapsed: under 30, under 60, under an hour (minutes and
        // seconds passed to the format), under a day (hours and minutes), one to two days, two to
        // three days, and otherwise the getSDF10 date. Example: 5400 s gives 5400 / 3600 = 1 and
        // (5400 % 3600) / 60 = 30; 150 s gives 2 and 30. A future timestamp makes delta negative
        // and lands in the first branch.
        long delta = (System.currentTimeMillis() - date) / 1000l;
        if (delta < 30) {
            return I18nUtils.getString(com.talvatia.pay.saas.db.R.string.just);
        } else if (delta < 60) {
            return I18nUtils.getString(com.talvatia.pay.saas.db.R.string.yifen_qian);
        } else if (delta >= 60 && delta < 3600) {
            return String.format(I18nUtils.getString(com.talvatia.pay.saas.db.R.string.dfen), delta / 60l, delta % 60l);
        } else if (delta >= 3600 && delta < 24 * 3600) {
            return String.format(I18nUtils.getString(com.talvatia.pay.saas.db.R.string.dshi_dfen), (delta / 3600l), (delta % 3600) / 60l);
        } else if (delta >= 24 * 3600 && delta < 2 * 24 * 3600) {
            return I18nUtils.getString(com.talvatia.pay.saas.db.R.string.date_yesterday);
        } else if (delta >= 2 * 24 * 3600 && delta < 3 * 24 * 3600) {
            return I18nUtils.getString(com.talvatia.pay.saas.db.R.string.qian_tian);
        } else {
            return DateFormatCacher.getSDF10().format(new Date(date));
        }
    }

    public static String getTomorrowDate() {
        // Adds one day to now and keeps only the getSDF8 date text; month and year ends roll over
        // through Calendar.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return DateFormatCacher.getSDF8().format(c.getTime());
    }

    public static String getYesterdayDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return DateFormatCacher.getSDF8().format(c.getTime());
    }

    public static Date getYesterday() {
        try {
            // Formatting and reparsing through getSDF8 gives midnight of yesterday; getToday does
            // the same for today, and either returns null if the reparse fails.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            Date date = DateFormatCacher.getSDF8().parse(DateFormatCacher.getSDF8()
                    .format(c.getTime()));
            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date getToday() {
        try {
            Calendar c = Calendar.getInstance();
            Date date = DateFormatCacher.getSDF8().parse(DateFormatCacher.getSDF8()
                    .format(c.getTime()));
            return date;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 比较两个日期大小
     *
     * @param date1
     * @param date2
     * @param formats
     * @return
     */
    public static int compareDay(String date1, String date2, String... formats) {
        // Only the first extra format is used and any further ones are ignored; with none, both
        // strings must parse with getSDF8. The result is Date.compareTo, so -1, 0 or 1, and a
        // parse failure becomes IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = DateFormatCacher.getSDF8();
        if (formats.length != 0) {
            simpleDateFormat = new SimpleDateFormat(formats[0]);
        }
        try {
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(I18nUtils.getString(R.string.ri_qi_ge_shi_you_wu));
        }
    }

    /**
     * 获取几天前的日期
     *
     * @param days
     * @return
     */
    public static Date getLastDays(int days) {
        Calendar rightNow = Calendar.getInstance();
        // The negative amount is built as the text "-" + days, so days must be zero or positive: 5
        // gives -5, while -2 gives "--2", which Integer.parseInt rejects with
        // NumberFormatException. The current time of day is kept.
        rightNow.add(Calendar.DATE, Integer.parseInt("-" + days));
        return rightNow.getTime();
    }

    /**
     * 获取几天前的日期
     *
     * @param days
     * @return
     */
    public static String getLastDayStr(int days) {
        Calendar rightNow = Calendar.getInstance();
        // Same negation rule as getLastDays; only the getSDF8 date is returned.
        rightNow.add(Calendar.DATE, Integer.parseInt("-" + days));
        return DateFormatCacher.getSDF8().format(rightNow.getTime());
    }

    /**
     * 获取几天前的日期
     *
     * @param days
     * @return
     */
    public static String getLastDayStr(String date, int days) {
        Calendar rightNow = Calendar.getInstance();
        // getDate throws IllegalArgumentException if date does not match getSDF8, before any
        // arithmetic is done.
        rightNow.setTime(getDate(date));
        rightNow.add(Calendar.DATE, Integer.parseInt("-" + days));
        return DateFormatCacher.getSDF8().format(rightNow.getTime());
    }

    /**
     * 获取具有0时间的日期对象
     *
     * @return Date
     */
    public static Date getDateWith0Time(Date date) {
        try {
            // Round-trips through getSDF8 to drop the time of day, giving midnight of the same day
            // in the default time zone.
            return DateFormatCacher.getSDF8().parse(DateFormatCacher.getSDF8().format(date));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(I18nUtils.getString(R.string.ri_qi_ge_shi_you_wu));
        }
    }

    /**
     * 获取几天后的日期
     *
     * @param days
     * @return
     */
    public static Date getNextDays(int days) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DATE, days);
        return rightNow.getTime();
    }

    /**
     * 获取几天后的日期
     *
     * @param days
     * @return
     */
    public static Date getNextDays(String date, int days) {
        // getEndDt adds (days + 1) - 1, so the result is exactly days after date: 20240130 with 2
        // gives 1 February 2024 at midnight.
        return getEndDt(date, days + 1);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static Timestamp getNowTs() {
        return new Timestamp((new java.util.Date()).getTime());
    }

    /***
     * 获取当前月第一天日期
     *
     * @return
     */
    public static String getFstdayCurrMth() {
        Calendar c = Calendar.getInstance();
        // The current time of day stays in the Calendar, but getDateStr prints only the date.
        c.set(Calendar.DATE, 1);
        return getDateStr(c.getTime());
    }

    /***
     * 获取当前月最后一天日期
     *
     * @return
     */
    public static String getLastdayCurMth() {
        Calendar ca = Calendar.getInstance();
        // Same last-day-of-month technique as getTotalDays(Date), applied to now.
        ca.add(Calendar.MONTH, 1);
        ca.set(Calendar.DATE, 1);
        ca.add(Calendar.DATE, -1);
        return getDateStr(ca.getTime());
    }

    /***
     * 获取当前月第一天日期
     *
     * @return
     */
    public static String getFstdayCurrMth(String date) {
        // Parses date with getDate, so bad input throws IllegalArgumentException.
        Date dt = getDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.set(Calendar.DATE, 1);
        return getDateStr(c.getTime());
    }

    /***
     * 获取上月年度日期
     *
     * @return
     */
    public static String getLstYearMth() {
        Calendar rightNow = Calendar.getInstance();
        // Calendar clamps the day when stepping back a month, so the previous month is reached
        // even from 31 March; getSDF6 then prints the result.
        rightNow.add(Calendar.MONTH, -1);
        rightNow.set(Calendar.DATE, 1);
        return DateFormatCacher.getSDF6().format(rightNow.getTime());
    }

    /***
     * 获取上月第一天日期
     *
     * @return
     */
    public static String getFstdayLstMth() {
        Calendar c = Calendar.getInstance();
        // From 31 March 2024, subtracting a month clamps to 29 February, and setting day 1 gives 1
        // February.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        return getDateStr(c.getTime());
    }

    /***
     * 获取上月第一天日期
     *
     * @return
     */
    public static String getFstdayLstMth(String date) {
        Date dt = getDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DATE, 1);
        return getDateStr(c.getTime());
    }

    /***
     * 获取上月最后一天日期
     *
     * @return
     */
    public static String getLstdayLstMth() {
        Calendar c = Calendar.getInstance();
        // Going to the first of this month and back one day lands on the last day of the previous
        // month: from 15 March 2024 it yields 29 February.
        c.set(Calendar.DATE, 1);
        c.add(Calendar.DATE, -1);
        return getDateStr(c.getTime());
    }

    /***
     * 获取上月最后一天日期
     *
     * @return
     */
    public static String getLstdayLstMth(String date) {
        Date dt = getDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.set(Calendar.DATE, 1);
        c.add(Calendar.DATE, -1);
        return getDateStr(c.getTime());
    }

    /**
     * <p>
     * 获取上月总天数
     *
     * @return
     */
    public static int getTotalDaysLstMth() {
        Calendar c = Calendar.getInstance();
        // Subtracting a month from 31 March clamps into February, so getTotalDays sees February
        // and returns 28 or 29.
        c.add(Calendar.MONTH, -1);
        return getTotalDays(c.getTime());
    }

    /**
     * <p>
     * 获取上月总天数
     *
     * @return int
     */
    public static int getTotalDaysLstMth(String date) {
        Date dt = getDate(date);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        c.add(Calendar.MONTH, -1);
        return getTotalDays(c.getTime());
    }

    /**
     * <p>Title: getDaysMthByLst</p>
     * <p>
     * <p>Description: 获取本月第一天到昨日的天数</p>
     *
     * @param @return
     * @return int
     */
    public static int getDaysMthByLst() {
        // Counts from the 1st through yesterday inclusive via getGapDays. On the 1st, yesterday
        // falls in the prior month: 1 March against 29 February gives -1 + 1 = 0, so the floor of
        // 1 applies. On 5 March the result is 4.
        int totalDays = getGapDays(getFstdayCurrMth(), getYesterdayDate());
        if (totalDays <= 0) {
            totalDays = 1;
        }
        return totalDays;
    }

    public static int getDaysMthByLst(String date) {
        // Same count relative to date instead of today; getLastDayStr(date, 1) gives the day
        // before date, and both helpers throw IllegalArgumentException if date does not parse.
        int totalDays = getGapDays(getFstdayCurrMth(date), getLastDayStr(date, 1));
        if (totalDays <= 0) {
            totalDays = 1;
        }
        return totalDays;
    }

    /**
     * <p>Title: getDaysMthByToday</p>
     * <p>
     * <p>Description: 获取本月第一天到今日的天数</p>
     *
     * @param @return
     * @return int
     */
    public static int getDaysMthByToday() {
        // Counts from the 1st through today inclusive, so on 5 March the result is 5; the floor of
        // 1 also covers the 0 that getGapDays returns on a parse failure.
        int totalDays = getGapDays(getFstdayCurrMth(), getCurrentDate());
        if (totalDays <= 0) {
            totalDays = 1;
        }
        return totalDays;
    }

    public static int getDaysMthByToday(String date) {
        int totalDays = getGapDays(getFstdayCurrMth(date), date);
        if (totalDays <= 0) {
            totalDays = 1;
        }
        return totalDays;
    }

    /**
     * <p>Title: getYearMth</p>
     * <p>
     * <p>Description: 根据当前日期获取年月202006</p>
     *
     * @param @param  date
     * @param @return
     * @return String
     */
    public static String getYearMth(String date) {
        // Takes the first six characters; shorter input throws StringIndexOutOfBoundsException.
        return date.substring(0, 6);
    }

    /**
     * <p>
     * 获取截至当前时间 的间隔分钟数
     *
     * @return
     */
    public static long getGapMinsByNow(Date dt) {
        // Whole minutes from dt to now, truncated toward zero; a dt in the future gives a negative
        // value.
        return (new Date().getTime() - dt.getTime()) / (1000 * 60);
    }

    /**
     * 转换 日期格式
     *
     * @param dateStr
     * @param srcPattern
     * @param destPattern
     * @return
     * @throws IllegalStateException 如果格式有问题
     */
    public static String convertDate(String dateStr, String srcPattern, String destPattern) {
        // Both formats are built per call. An invalid pattern throws IllegalArgumentException
        // before the try, while a failure to parse dateStr becomes IllegalStateException, unlike
        // the IllegalArgumentException thrown by getDate.
        DateFormat sdf = new SimpleDateFormat(srcPattern);
        String dateResult = "";
        try {
            Date dt = sdf.parse(dateStr);
            sdf = new SimpleDateFormat(destPattern);
            dateResult = sdf.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(I18nUtils.getString(R.string.ri_qi_ge_shi_bu_zheng_que));
        }
        return dateResult;
    }

    /**
     * 转换 日期格式
     *
     * @param dateStr
     * @param srcPattern
     * @param destPattern
     * @return
     * @throws IllegalStateException 如果格式有问题
     */
    public static String convertDate(String dateStr, SimpleDateFormat srcPattern, SimpleDateFormat destPattern) {
        String result = null;
        try {
            // The caller's formatter instances are used as given; parse and format failures alike
            // become IllegalStateException.
            result = destPattern.format(srcPattern.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(I18nUtils.getString(R.string.ri_qi_ge_shi_bu_zheng_que));
        }
        return result;
    }

    public static String getCurrYearFirst() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(DEFAULT_FORMAT).format(getYearFirst(currentYear));
    }

    //获取当年的最后一天
    public static String getCurrYearLast() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(DEFAULT_FORMAT).format(getYearLast(currentYear));
    }

    //获取某年第一天日期
    public static Date getYearFirst(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so setting only the year gives 1 January of that year at
        // 00:00:00.000 in the default time zone.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    //获取某年最后一天日期
    public static Date getYearLast(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // roll wraps within the year without changing YEAR, so one step back from day 1 lands on
        // day 365 or 366, still at 00:00:00.000.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * 获得该月第一天的日期
     *
     * @param date
     * @return
     */
    public static Date getFirstDayDateOfMonth(final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only the day of month is replaced; the time of day of date is kept.
        int value = cal.getActualMinimum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, value);

        return cal.getTime();
    }

    /**
     * 获得该月最后一天的日期
     *
     * @param date
     * @return
     */
    public static Date getLastDayOfMonth(final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // getActualMaximum reflects the month and leap year of date, for example 29 for February
        // 2024; the time of day is kept.
        int value = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, value);

        return cal.getTime();
    }

    /**
     * 获得该年第一天的日期
     *
     * @param date
     * @return
     */
    public static Date getFirstDayDateOfYear(final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int value = cal.getActualMinimum(Calendar.DAY_OF_YEAR);
        cal.set(Calendar.DAY_OF_YEAR, value);

        return cal.getTime();
    }

    /**
     * 获得该年最后一天的日期
     *
     * @param date
     * @return
     */
    public static Date getLastDayOfYear(final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Same approach on DAY_OF_YEAR, giving day 365 or 366 depending on the year of date.
        int value = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        cal.set(Calendar.DAY_OF_YEAR, value);

        return cal.getTime();
    }

    //获取当月第一天
    public static String getCurrMonthFirst() {
        return new SimpleDateFormat(DEFAULT_FORMAT).format(getFirstDayDateOfMonth(new Date()));
    }

    //获取当月最后一天
    public static String getCurrMonthLast() {
        return new SimpleDateFormat(DEFAULT_FORMAT).format(getLastDayOfMonth(new Date()));
    }

    public static String getLstdayFirstMthFm10() {
        // Chains getFstdayLstMth with fm8ToFm10 to get the dashed form; the next method does the
        // same for the last day of the previous month.
        return fm8ToFm10(getFstdayLstMth());
    }

    public static String getLstdayLstMthFm10() {
        return fm8ToFm10(getLstdayLstMth());
    }

    public static String fm8ToFm10(String date) {
        // Expects at least eight characters and inserts dashes after the fourth and sixth, so
        // 20240301 becomes 2024-03-01; shorter input throws StringIndexOutOfBoundsException.
        String res = date.substring(0, 4) + "-"
                + date.substring(4, 6) + "-"
                + date.substring(6, 8);
        return res;
    }

    /**
     * 在给定日期的指定字段上增减时间
     *
     * @param date
     * @return
     */
    public static Date updateTime(Date date, int field, int addTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // field is any Calendar field constant and addTime may be negative; larger fields carry
        // over as Calendar.add does, so adding 90 minutes to 23:00 gives 00:30 the next day.
        c.add(field, addTime);
        return c.getTime();
    }

    /**
     * 获取两个时间的间隔毫秒数，解析失败返回0
     *
     * @param oldTime
     * @param now
     * @return
     */
    public static long getDistanceTime(String oldTime, String now) {
        try {
            // Any failure, including a bad format in either string, returns 0, which is also the
            // result for two equal times; a now earlier than oldTime gives a negative value.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date one;
            Date two;
            one = df.parse(oldTime);
            two = df.parse(now);
            return two.getTime() - one.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 输入时间到当前时间是否超过15分钟
     *
     * @param date
     * @return true 超过15分钟  false 未到15分钟
     */
    public static boolean overOneHour(Date date) {
        // True only when strictly more than 900 seconds have passed; milliseconds are truncated
        // first, so 900.9 s gives false, and a future date gives false.
        return (System.currentTimeMillis() - date.getTime()) / 1000 > 60 * 15;
    }

    /**
     * 输入时间到当前时间是否超过指定分钟数
     *
     * @param date
     * @return true 超过  false 未超过
     */
    public static boolean overTimeToCurrent(Date date, int time) {
        // Same test with a caller-given number of minutes: time = 10 needs more than 600 whole
        // seconds.
        return (System.currentTimeMillis() - date.getTime()) / 1000 > time * 60;
    }

    /**
     * 当前时间到输入时间是否还有至少指定分钟数
     *
     * @param date
     * @return true 至少还有指定分钟数  false 不足
     */
    public static boolean overTimeFromCurrent(Date date, int time) {
        long currentTime = System.currentTimeMillis();
        // Compares the whole seconds remaining until date against time minutes, inclusive; a date
        // already past gives a negative value and fails for any positive time.
        return (date.getTime() - currentTime) / 1000 >= time * 60;
    }

    /**
     * 输入时间到当前时间是否超过45分钟
     *
     * @param date
     * @return true 超过45分钟  false 未到45分钟
     */
    public static boolean over45Min(Date date) {
        // Fixed threshold of more than 2700 whole seconds.
        return (System.currentTimeMillis() - date.getTime()) / 1000 > 60 * 45;
    }


    /**
     * 将06-19 15:50格式转化为2021-06-19 15:50:00格式
     *
     * @param inputDate
     * @return
     */
    public static String getYYYY_MM_dd_HHmmByMM_dd_HHmm(String inputDate) {
        // Null or empty input returns an empty string without parsing.
        if (inputDate == null || "".equals(inputDate)) {
            return "";
        }
        // Reduces the input to its month and day; input that does not match MM-dd HH:mm throws
        // IllegalStateException from convertDate.
        final String dataMDmin = convertDate(inputDate, "MM-dd HH:mm", "MM-dd");//月份日
        String currentDate;
        Calendar calendar = Calendar.getInstance();
        /**
         *  从今天起逐日向后查找（最多10天），直到找到月日相同的日期，以其年份补全
         */
        for (int i = 0; i < 10; i++) {
            // Checks today and the next nine days in order; the first day whose getYYYY_MM_dd text
            // contains the month-day key supplies the year, so input dated in the past or more
            // than nine days ahead returns an empty string. Example: on 28 December, 01-02 10:30
            // matches six days later and takes the next year.
            currentDate = DateFormatCacher.getYYYY_MM_dd().format(calendar.getTime());

            if (currentDate.contains(dataMDmin)) {

                final String weekOfDate = DateUtil.getWeekOfDate(calendar.getTime());

                final String yyyy = DateFormatCacher.getYYYY().format(calendar.getTime());//2021

                /**
                 * 拼接年份后转换为yyyy-MM-dd HH:mm:ss格式
                 */
                return convertDate(yyyy + "-" + inputDate,
                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            }
            calendar.add(Calendar.DATE, 1);
        }

        return "";
    }

    /**
     * 日期转换为星期X格式
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        // Index 0 is for Calendar.SUNDAY, so the resources must stay in Sunday-to-Saturday order
        // for DAY_OF_WEEK - 1 to pick the right one.
        String[] weekOfDays = {I18nUtils.getString(R.string.xing_qi_ri),
                I18nUtils.getString(R.string.xing_qi_yi),
                I18nUtils.getString(R.string.xing_qi_er),
                I18nUtils.getString(R.string.xing_qi_san),
                I18nUtils.getString(R.string.xing_qi_si),
                I18nUtils.getString(R.string.xing_qi_wu),
                I18nUtils.getString(R.string.xing_qi_liu)
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }
    /**
     * 日期转换为周X格式
     *
     * @param date
     * @return
     */
    public static String getSimpleWeekOfDate(Date date) {
        // Short labels in the same Sunday-first order as getWeekOfDate.
        String[] weekOfDays = {I18nUtils.getString(R.string.zhou_ri),
                I18nUtils.getString(R.string.zhou_yi),
                I18nUtils.getString(R.string.zhou_er),
                I18nUtils.getString(R.string.zhou_san),
                I18nUtils.getString(R.string.zhou_si),
                I18nUtils.getString(R.string.zhou_wu),
                I18nUtils.getString(R.string.zhou_liu)
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekOfDays[w];
    }

    /**
     * 某个时间是否是当天
     *
     * @param time
     * @param format
     * @return
     * @throws Exception
     */
    public static boolean isToday(String time, String format) throws Exception {
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat(format);
        Date tempdate = null;
        try {
            // A ParseException is rethrown after logging, so callers must handle bad input; the
            // check below compares year, month and day in the default time zone.
            tempdate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            throw e;
        }
        Calendar olddate = Calendar.getInstance();
        olddate.setTime(tempdate);
        int oldy = olddate.get(Calendar.YEAR);
        int oldM = olddate.get(Calendar.MONTH) + 1;
        int oldd = olddate.get(Calendar.DAY_OF_MONTH);
        Calendar nowdate = Calendar.getInstance();
        nowdate.setTime(new Date());
        int nowy = nowdate.get(Calendar.YEAR);
        int nowM = nowdate.get(Calendar.MONTH) + 1;
        int nowd = nowdate.get(Calendar.DAY_OF_MONTH);
        return oldy == nowy && oldM == nowM && oldd == nowd;
    }

    /**
     * KDS数据拉取时间区间
     * 设备数 >5 台：当前时间前4小时起
     * 设备数 >3 台：当前时间前6小时起
     * 其余：当前时间前12小时起
     *
     * @return first:三天前的时间,second:开始时间
     */

    public static Pair<Date, String> getKDSTime() {
        // The device count sets how far back the start goes: more than 5 devices gives 4 hours, 4
        // or 5 give 6 hours, and 3 or fewer give 12 hours; for example, 4 devices means now minus
        // 21,600,000 ms.
        int count = SqliteProductManager.getInstance().findKDSDevices().size();
        long bgnSecons = count > 5 ?
                (System.currentTimeMillis() - (4 * 3600000)) :
                (count > 3 ? (System.currentTimeMillis() - (6 * 3600000)) :
                        (System.currentTimeMillis() - (12 * 3600000)));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(bgnSecons);
        String start = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(c.getTime());

        Calendar c1 = Calendar.getInstance();
        // The first value is now minus 72 hours as a Date, whatever the device count; the second
        // is the start as getYYYY_MM_dd_HHmmss text.
        c1.setTimeInMillis(System.currentTimeMillis() - (72 * 3600000));
        return new Pair<>(c1.getTime(), start);
    }

    /**
     * 当前时间.*小时前的时间
     *
     * @param hour
     * @return
     */
    public static String getTimeBeforeCurrent(int hour) {
        return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(System.currentTimeMillis() - (hour * 3600000)));
    }


    /**
     * 根据输入的时间,获取该时间所在天的开始时间
     * 例如：09:34:56 转换为 00:00:00.000;
     *
     * @param currentTime
     * @return
     */
    public static long getDayStartTime(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        // Uses the default time zone, so the same millisecond can map to different day starts on
        // devices in different zones.
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0); // 设置小时为0
        calendar.set(Calendar.MINUTE, 0); // 设置分钟为0
        calendar.set(Calendar.SECOND, 0); // 设置秒为0
        calendar.set(Calendar.MILLISECOND, 0); // 设置毫秒为0
        return calendar.getTimeInMillis();
    }

    /**
     * 根据输入的时间,获取该时间所在天的结束时间
     * 例如：09:34:56 转换为 23:59:59.000;
     * 忽略毫秒部分
     *
     * @param currentTime
     * @return
     */
    public static long getDayEndTime(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        // Because the milliseconds are set to 0, an instant such as 23:59:59.500 on the same day
        // is later than the returned value.
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 23); // 设置小时为23
        calendar.set(Calendar.MINUTE, 59); // 设置分钟为59
        calendar.set(Calendar.SECOND, 59); // 设置秒为59
        calendar.set(Calendar.MILLISECOND, 0); // 设置毫秒为0
        return calendar.getTimeInMillis();
    }

    public static String getTodayStartDateTime() {
        // Today's start as text; getTodayEndDateTime gives the matching end from getDayEndTime.
        return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(getDayStartTime(System.currentTimeMillis())));
    }

    public static String getTodayEndDateTime() {
        return DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(getDayEndTime(System.currentTimeMillis())));
    }

    /**
     * 获取两个日期之间的天数，参数为yyyy-MM-dd HH:mm:ss格式
     * 天数包含： 开始日期 和 结束日期
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int getGapDaysByDateTime(String startDate, String endDate) {
        // getDateTime returns null on bad input, which becomes the 0 result below instead of an
        // exception.
        Date dateTimeFormat1 = getDateTime(startDate);
        Date dateTimeFormat2 = getDateTime(endDate);

        if (dateTimeFormat1 == null || dateTimeFormat2 == null) {
            return 0;
        }

        // Both ends are moved to midnight so only calendar days count. Math.round then absorbs 23-
        // or 25-hour days around daylight-saving changes, which plain integer division would
        // truncate. Example: 2024-03-01 23:00:00 to 2024-03-03 01:00:00 gives 2 + 1 = 3.
        long startTime = getDayStartTime(dateTimeFormat1.getTime());
        long endTime = getDayStartTime(dateTimeFormat2.getTime());

        //计算间隔天数，两个日期相隔的毫秒数除以一天的毫秒数，应该加1
        return (int) (Math.round((endTime - startTime) / (double) (1000 * 60 * 60 * 24)) + 1);
    }

}
