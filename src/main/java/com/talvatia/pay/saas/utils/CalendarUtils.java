/*
 * Static date helpers that shift, format and parse dates with Calendar and SimpleDateFormat,
 * mostly as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss strings. getRangeDays and getDayInfo share the
 * static calendar field: the first moves it one day at a time, and the second reads its fields to
 * build CalendarDayModel entries labelled from the weeks array. getBusinessTime reads the
 * logged-in user's opening-hours string, uses isBetween to detect a range that crosses midnight,
 * and returns a start/end pair for one of the TIME_* keys. The parse helpers catch parse failures
 * and return null, an empty string, 0 or the input instead.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CalendarDayModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.translate.I18nUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 时间工具类
 */

public class CalendarUtils {

    /**
     * Created lazily on first use and shared by getRangeDays and getDayInfo, so the position of
     * the day walk lives in this field between the two methods.
     */
    private static Calendar calendar;
    /**
     * Matches year-first dates with hyphens, such as yyyy-M-d or yyyy-MM-dd. Group 4 keeps
     * whatever follows the day, such as a time, so formatDisplayDate can reorder the date and
     * reattach the rest.
     */
    private static final Pattern DATE_HYPHEN_PATTERN = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})(.*)$");
    private static final Pattern DATE_SLASH_PATTERN = Pattern.compile("^(\\d{4})/(\\d{1,2})/(\\d{1,2})(.*)$");
    /**
     * Same shape as the hyphen form but with the 年, 月 and 日 markers; formatDisplayDate rewrites it
     * with slashes.
     */
    private static final Pattern DATE_CHINESE_PATTERN = Pattern.compile("^(\\d{4})年(\\d{1,2})月(\\d{1,2})日(.*)$");
    /**
     * Matches month and day without a year. The optional third group must start with whitespace,
     * and a four-digit year cannot fit the first group, so year-first dates never match here.
     */
    private static final Pattern MONTH_DAY_HYPHEN_PATTERN = Pattern.compile("^(\\d{1,2})-(\\d{1,2})(\\s.*)?$");

    /**
     * 获取当前时间
     *
     * @return
     */
    public static Date getNowDay() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Keys accepted by the switch in getBusinessTime; any other value gives the empty pair.
     */
    public static final String TIME_TODAY = "time_today";
    public static final String TIME_YESTERDAY = "time_yesterday";
    public static final String TIME_WEEK = "time_week";
    public static final String TIME_MONTH = "time_month";

    /**
     * 获取前后30天
     *
     * @param date
     * @param isBefore
     * @return
     */
    public static List<CalendarDayModel> getRangeDays(Date date, boolean isBefore) {
        // In before mode the list runs from 30 days before date up to the day before date, with
        // date itself left out. In after mode it runs from date through the following 29 days.
        // Both lists end up in ascending order.
        List<CalendarDayModel> datas = new ArrayList<>();
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Computed once per call so every entry is compared against the same today string.
        String tdays = CalendarUtils.getTimeStr(new Date());
        calendar.setTime(date);
        if (isBefore) {
            //添加前30天数据
            for (int i = 1; i <= 30; i++) {
                // Stepping back before building the entry is what leaves date out of the list; in
                // after mode the entry is built first, so date is the first element.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                getDayInfo(datas, calendar.getTime(), true, tdays);
            }
        } else {
            //添加后30天数据
            for (int i = 1; i <= 30; i++) {
                getDayInfo(datas, calendar.getTime(), false, tdays);
                calendar.add(Calendar.DAY_OF_MONTH, +1);
            }
        }
        return datas;
    }

    /**
     * @param datas
     * @param date
     * @param isBefore 是否是获取前几天日历控件数据
     * @param tdays
     */
    private static void getDayInfo(List<CalendarDayModel> datas, Date date, boolean isBefore, String tdays) {
        // When called from getRangeDays this sets the shared calendar to the instant it already
        // holds, so reading fields here does not move the loop.
        calendar.setTime(date);
        CalendarDayModel viewData = new CalendarDayModel();
        viewData.setDate(date);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero-pads to two digits, so 5 becomes 05; the month below does the same after adding one
        // to Calendar's zero-based month.
        if (day < 10) {
            viewData.setDay("0" + day);
        } else {
            viewData.setDay("" + day);
        }

        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            viewData.setMonth("0" + month);
        } else {
            viewData.setMonth("" + month);
        }

        viewData.setYear("" + calendar.get(Calendar.YEAR));

        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives an index 0 to
        // 6 into the seven-entry weeks array.
        viewData.setWeek(weeks[week - 1]);

        // Today is flagged only if getShortDate produces the same yyyy-MM-dd form that getTimeStr
        // gives for the current date.
        if (viewData.getShortDate().equals(tdays)) {
            viewData.setToday(true);
        }
        if (isBefore) {
            // Before mode prepends each entry, so the backward walk still yields ascending order.
            datas.add(0, viewData);
        } else {
            datas.add(viewData);
        }
    }

    /**
     * 获得前N天的日期
     *
     * @param num
     * @return
     */
    public static String getBeforeDate(Date date, int num) {
        // Returns the day num days before date with 00:00:00 appended. The overloads without a
        // date count from now, and the after variants append 23:59:59 instead.
        return getRangeDate(true, num, date);
    }

    public static String getAfterDate(Date date, int num) {
        return getRangeDate(false, num, date);
    }

    public static String getBeforeDate(int num) {
        return getRangeDate(true, num, null);
    }

    public static String getAfterDate(int num) {
        return getRangeDate(false, num, null);
    }

    /**
     * 获取下一个小时的时间：日期取自传入的 date，时间为当前时间的下一个整点
     *
     * @param date
     * @return
     */
    public static String getNextHour(Date date) {

        // Only the date part comes from date; the time is the next full hour of the current clock,
        // so 14:25 now gives 15:00:00. After 23:00 the time wraps to 00:00:00 while the date part
        // is still that of date.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = DateFormatCacher.getSDF10();
        String currentDate = sdf.format(date);
        // 设置当前时间为整点
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // 加一个小时
        cal.add(Calendar.HOUR_OF_DAY, 1);

        // 获取下一个整点小时的时间
        Date nextHour = cal.getTime();

        // 以 HH:mm:ss 格式格式化
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String time = timeFormat.format(nextHour);
        return currentDate + " " + time;

    }

    /**
     * 获取范围时间
     * getBeforeDate集合
     *
     * @param date     取前的昨天，取后的明天
     * @param isBefore true：前   false：后
     * @return
     */
    private static String getRangeDate(boolean isBefore, int num, Date date) {
        //返回的日期
        Calendar c = Calendar.getInstance();
        if (date != null) {  //若不传默认取当前时间
            c.setTime(date);
        }
        // A negative num reverses the direction: isBefore with -3 moves three days forward.
        c.add(Calendar.DATE, (isBefore ? -num : num));  //num天

        Date before7 = c.getTime();
        SimpleDateFormat sdf = DateFormatCacher.getSDF10();
        String strBefore7 = sdf.format(before7);

        // Before results start at midnight and after results end at the last second, so a
        // before/after pair covers whole days. For example, getBeforeDate(7) with getAfterDate(0)
        // spans from the start of the day seven days ago to the end of today.
        return strBefore7 + (isBefore ? " 00:00:00" : " 23:59:59");
    }

    /**
     * 短的时间格式，没有精确到时分秒
     *
     * @param isBefore
     * @param num
     * @param date
     * @return
     */
    public static String getShortRangeDate(boolean isBefore, int num, Date date) {
        //返回的日期
        Calendar c = Calendar.getInstance();
        if (date != null) {  //若不传默认取当前时间
            c.setTime(date);
        }
        c.add(Calendar.DATE, (isBefore ? -num : num));  //num天
        Date before7 = c.getTime();
        SimpleDateFormat sdf = DateFormatCacher.getSDF10();
        return sdf.format(before7);
    }

    /**
     * 由String 转date，格式为2016-12-14 20:00:00
     *
     * @param date
     * @return
     */
    public static Date getDateFromStr(String date) {
        Date dateTime = null;
        // A new formatter is built on each call. A parse error or a null input both end in the
        // null return, and parse reads only a leading match, so text after the seconds is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateTime = format.parse(date);
        } catch (Exception ex) {
            dateTime = null;
        }
        return dateTime;
    }

    /**
     * 获取年月日
     * 传入格式为2016-12-14 20:00:00
     *
     * @param time
     * @return
     */
    public static String getTimeYearAndMonth(String time) {
        String timeStr;
        // Parses the full date-time and then reformats it as yyyy-MM-dd, so a date-only input
        // fails the parse and yields an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date da = format.parse(time);
            timeStr = sf.format(da);
        } catch (Exception ex) {
            timeStr = "";
        }
        return timeStr;
    }

    /**
     * 把 yyyy-MM-dd 等日期按本地化格式返回，仅用于展示
     */
    public static String formatDisplayDate(String date) {
        // Chinese locales and empty input are returned as they are. Otherwise the first matching
        // pattern wins, and a string no pattern matches is returned unchanged.
        if (TextUtils.isEmpty(date) || I18nUtils.isChineseLocale()) {
            return date;
        }
        Matcher matcher = DATE_HYPHEN_PATTERN.matcher(date);
        if (matcher.matches()) {
            // Reverses the date to day-month-year and keeps the tail, so yyyy-MM-dd HH:mm becomes
            // dd-MM-yyyy HH:mm. The digits are neither padded nor range-checked.
            return matcher.group(3) + "-" + matcher.group(2) + "-" + matcher.group(1) + matcher.group(4);
        }
        matcher = DATE_SLASH_PATTERN.matcher(date);
        if (matcher.matches()) {
            return matcher.group(3) + "/" + matcher.group(2) + "/" + matcher.group(1) + matcher.group(4);
        }
        matcher = DATE_CHINESE_PATTERN.matcher(date);
        if (matcher.matches()) {
            return matcher.group(3) + "/" + matcher.group(2) + "/" + matcher.group(1) + matcher.group(4);
        }
        matcher = MONTH_DAY_HYPHEN_PATTERN.matcher(date);
        if (matcher.matches()) {
            // Group 3 is null when nothing follows the day, so it becomes an empty string instead
            // of the text null.
            String suffix = matcher.group(3) == null ? "" : matcher.group(3);
            return matcher.group(2) + "-" + matcher.group(1) + suffix;
        }
        return date;
    }

    /**
     * @功能描述：截取小时分钟
     */
    public static String getTime(String time) {
        String timeStr;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Needs the full yyyy-MM-dd HH:mm:ss input and keeps only hours and minutes, so a time of
        // 20:05:30 gives 20:05.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        try {
            Date da = format.parse(time);
            timeStr = sf.format(da);
        } catch (Exception ex) {
            timeStr = "";
        }
        return timeStr;
    }

    /**
     * Date to String yyyy-MM-dd
     *
     * @return
     */
    public static String getTimeStr(Date da) {
        String timeStr;
        // Formatting a null date throws; the exception is caught and turned into an empty string.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            timeStr = sf.format(da);
        } catch (Exception ex) {
            timeStr = "";
        }
        return timeStr;
    }

    /**
     * Labels are indexed by Calendar.DAY_OF_WEEK minus one. They are looked up once, when the
     * class is initialized, and are not refreshed afterwards.
     */
    public static String[] weeks = new String[]{
            I18nUtils.getString(R.string.xing_qi_ri),
            I18nUtils.getString(R.string.xing_qi_yi),
            I18nUtils.getString(R.string.xing_qi_er),
            I18nUtils.getString(R.string.xing_qi_san),
            I18nUtils.getString(R.string.xing_qi_si),
            I18nUtils.getString(R.string.xing_qi_wu),
            I18nUtils.getString(R.string.xing_qi_liu)
    };

    /**
     * Second label set, in the same index order as weeks.
     */
    public static String[] weeks_2 = new String[]{
            I18nUtils.getString(R.string.zhou_ri),
            I18nUtils.getString(R.string.zhou_yi),
            I18nUtils.getString(R.string.zhou_er),
            I18nUtils.getString(R.string.zhou_san),
            I18nUtils.getString(R.string.zhou_si),
            I18nUtils.getString(R.string.zhou_wu),
            I18nUtils.getString(R.string.zhou_liu)
    };

    /**
     * Returns the weeks label for a yyyy-MM-dd HH:mm:ss string, or an empty string when the string
     * cannot be parsed.
     */
    public static String getWeek(String pTime) {
        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(pTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int wek = cal.get(Calendar.DAY_OF_WEEK);
            Week = weeks[wek - 1];

        } catch (Exception ex) {
            Week = "";
        }
        return Week;
    }

    /**
     * Separators for the opening-hours string handled by getBusinessTime, which is comma-separated
     * HH:mm-HH:mm ranges. TIME_END supplies the seconds when an HH:mm start becomes a full
     * date-time.
     */
    static final String TIME_GAP = "-";
    static final String TIME_SPACE = " ";
    static final String TIME_DOT = ",";
    static final String TIME_SPLIT = ":";
    static final String TIME_END = ":00";

    /**
     * 获取本周开始第一天
     *
     * @return
     */
    public static String getWeekStartTime(boolean isYMS) {
        Calendar cal = Calendar.getInstance();
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves to the
        // Monday of the current week. isYMS true returns only the date; false appends 00:00:00.
        cal.setFirstDayOfWeek(Calendar.MONDAY);//设置每周第一天为星期一
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());//设置为周一的日期
        Date time = cal.getTime();
        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf11.format(time) + (isYMS ? "" : " 00:00:00");
    }

    /**
     * 获取本月开始第一天
     *
     * @return
     */
    public static String getMonthStartTime(boolean isYMS) {
        // Day 1 of the current month, with the same isYMS rule as getWeekStartTime.
        Calendar calendar3 = Calendar.getInstance();
        // 设置为当月第一天
        calendar3.set(Calendar.DAY_OF_MONTH, 1);
        Date time1 = calendar3.getTime();
        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf11.format(time1) + (isYMS ? "" : " 00:00:00");
    }

    /**
     * web格式化时间
     *
     * @param time
     * @return
     */
    public static long formatWebDate(String time) {
        // Expects English month abbreviations and a 12-hour clock with an AM/PM marker. Returns
        // epoch milliseconds, or 0 after printing the stack trace when parsing fails.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);
        long l = 0;
        try {
            Date date = formatter.parse(time);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 获取两个月前的日期
     *
     * @param size 未使用
     * @return
     */
    public static String getMonthRange(int size) {
        Calendar calendar = Calendar.getInstance();
        // Goes back two calendar months from now. Calendar clamps the day when the target month is
        // shorter, so a 31st lands on that month's last day.
        calendar.add(Calendar.MONTH, -2);
        Date date = calendar.getTime();
        return DateFormatCacher.getSDF10().format(date);
    }

    public static long getDateLong(String time, boolean idYMD) {
        // idYMD selects a date-only or a full date-time pattern; a mismatched or null input is
        // swallowed and gives 0.
        SimpleDateFormat sdf = idYMD ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            l = sdf.parse(time).getTime();
        } catch (Exception ex) {
        }
        return l;
    }

    public static String formatRecordLongDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        // format(Object) takes the Long as epoch milliseconds; the year is left out of the output.
        return sdf.format(time);
    }

    public static String formatLongDate(long time, boolean idYMD) {
        SimpleDateFormat sdf = idYMD ? DateFormatCacher.getSDF10() : DateFormatCacher.getYYYY_MM_dd_HHmmss();
        return sdf.format(time);
    }

    /**
     * 有效期
     *
     * @param time
     * @param isYMD true:精确到分 false:精确到秒
     * @return
     */
    public static String formatValidDate(long time, boolean isYMD) {
        SimpleDateFormat sdf = isYMD ? new SimpleDateFormat("yyyy-MM-dd HH:mm") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * 从配置项中获取预定保持的时间，默认为2小时
     *
     * @return
     */
    public static long getReserveBookLongTime(boolean isStart) {
        int time;
        // 默认范围：前2小时/后2小时
        if (isStart) {
            time = SSAppConfig.getTableConfig().getTableBookStart();
        } else {
            time = SSAppConfig.getTableConfig().getTableBookEnd();
        }

        // Configured values are treated as minutes, and anything of 5 or less, including 0 or
        // negative values, falls back to 120. For example, 30 gives 30 * 60 * 1000 = 1,800,000 ms,
        // and 3 gives 7,200,000 ms.
        if (time <= 5) {
            time = 120;
        }
        time = time * 60;
        // The 1000L literal makes the last multiplication long, so large minute values do not
        // overflow int here.
        return time * 1000L;
    }

    /**
     * 一天的毫秒数
     *
     * @return
     */
    public static long getOneDayLongTime() {
        long day = 24L;
        long minute = 60L;
        long second = 60L;
        long milliSecond = 1000L;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, computed in long throughout.
        return day * minute * second * milliSecond;

    }

    /**
     * 转换为 MM-dd HH:mm 格式，解析失败返回原值
     *
     * @return
     */
    public static String getReserveShortDate(String showDate) {
        SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date da = sdf11.parse(showDate);

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

            showDate = sdf.format(da);
        } catch (ParseException e) {
        }
        return showDate;
    }

    /**
     * 返回营业时间范围
     *
     * @param showDate
     * @return 开始时间和结束时间
     */
    public static Pair<String, String> getBusinessTime(boolean onlyUnionOrder, String showDate) {
        // Returned as empty strings for empty inputs, an unknown showDate key, or any failure
        // inside the try block.
        Pair<String, String> errorResult = new Pair<>("", "");
        UserModel model = LoginCtrl.getInstance().getUserModel();
        // onlyUnionOrder picks getEatInOpenTime, otherwise getTakeOutOpenTime.
        String timeStr = onlyUnionOrder ? model.getEatInOpenTime() : model.getTakeOutOpenTime();

        if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(showDate)) {
            String[] parts = timeStr.split(TIME_DOT);

            if (parts.length < 1) {
                return errorResult;
            }
            boolean isA = false;

            // Any range that ends earlier in the day than it starts, such as 22:00-02:00, marks
            // the schedule as crossing midnight.
            for (String part : parts) {
                String[] einfoArr = part.split(TIME_GAP);
                if (isBetween(einfoArr)) {
                    isA = true;
                    break;
                }
            }
            // When the schedule crosses midnight, the business day starts at the start time of the
            // first range in the list; otherwise days begin at 00:00.
            String startInfo = isA ? parts[0].split(TIME_GAP)[0] : "00:00";
            String start = "";
            String end = "";

            try {

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = DateFormatCacher.getSDF10();
                SimpleDateFormat sdfDetail = DateFormatCacher.getYYYY_MM_dd_HHmmss();

                Date currentDate = cal.getTime();
                if (isA) {
                    // 营业开始时间晚于当前时间时，从前一天算起
                    long startTime = sdfDetail.parse(sdf.format(currentDate) + TIME_SPACE + startInfo + TIME_END).getTime();
                    // Example: with 22:00-02:00 at 10:00, today's 22:00 is still ahead, so
                    // currentDate becomes yesterday and the business day in progress is the one
                    // that began last night.
                    if (startTime > System.currentTimeMillis()) {
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                        currentDate = cal.getTime();
                    }
                } else {
                    startInfo = "00:00";
                }
                // Each case spans whole business days from startInfo to startInfo. Today covers
                // currentDate to the next day, and yesterday covers the day before to currentDate.
                // Week covers six days back plus the current day, seven in all, and month covers
                // thirty days back plus the current day, thirty-one in all.
                switch (showDate) {
                    default:
                        break;
                    case TIME_TODAY:
                        start = sdf.format(currentDate) + TIME_SPACE + startInfo + TIME_END;
                        cal.setTime(currentDate);
                        cal.add(Calendar.DAY_OF_MONTH, +1);
                        end = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        break;
                    case TIME_YESTERDAY:
                        // cal still sits on currentDate here, since it moved with currentDate when
                        // the start lay ahead, so this is the day before the current business day.
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                        start = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        end = sdf.format(currentDate) + TIME_SPACE + startInfo + TIME_END;
                        break;
                    case TIME_WEEK:
                        cal.add(Calendar.DAY_OF_MONTH, -6);
                        start = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        cal.setTime(currentDate);
                        cal.add(Calendar.DAY_OF_MONTH, +1);
                        end = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        break;
                    case TIME_MONTH:
                        cal.add(Calendar.DAY_OF_MONTH, -30);
                        start = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        cal.setTime(currentDate);
                        cal.add(Calendar.DAY_OF_MONTH, +1);
                        end = sdf.format(cal.getTime()) + TIME_SPACE + startInfo + TIME_END;
                        break;
                }
                // Only a showDate matching no case leaves end empty.
                if (TextUtils.isEmpty(end)) {
                    return errorResult;
                }
                // Subtracting one second makes end inclusive. In the 22:00 example TIME_TODAY
                // yields yesterday 22:00:00 to today 21:59:59; with no crossing range it yields
                // today 00:00:00 to 23:59:59.
                cal.setTime(sdfDetail.parse(end));
                //转换为秒 并自减1秒
                cal.add(Calendar.SECOND, -1);
                end = sdfDetail.format(cal.getTime());
            } catch (Exception ex) {
                Log.d("parse time", "error: " + ex);
                return errorResult;
            }
            return new Pair<>(start, end);

        }
        return errorResult;

    }

    /**
     * 校验时间范围：开始时间晚于结束时间（跨天）时返回 true
     *
     * @param testArr 起止时间，如22:00-02:00
     * @return
     */
    private static boolean isBetween(String[] testArr) {
        // Needs both ends, each as H:mm or HH:mm; non-numeric parts or a missing colon throw from
        // parseInt or the array access.
        if (testArr == null || testArr.length < 2) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        String string1 = testArr[0];
        String string2 = testArr[1];

        String[] parts1 = string1.split(TIME_SPLIT);
        String[] parts2 = string2.split(TIME_SPLIT);

        int hour1 = Integer.parseInt(parts1[0]);
        int minute1 = Integer.parseInt(parts1[1]);
        int hour2 = Integer.parseInt(parts2[0]);
        int minute2 = Integer.parseInt(parts2[1]);

        // Both times are placed on today's date with seconds and milliseconds cleared, so the
        // comparison reduces to time of day; equal times give false.
        cal.set(Calendar.HOUR_OF_DAY, hour1);
        cal.set(Calendar.MINUTE, minute1);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long time1 = cal.getTimeInMillis();

        cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour2);
        cal.set(Calendar.MINUTE, minute2);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long time2 = cal.getTimeInMillis();

        if (time1 > time2) {
            return true;
        }

        return false;
    }


}
