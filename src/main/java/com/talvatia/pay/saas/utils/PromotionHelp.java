/*
 * Checks time-window rules for promotions, coupons, service charges and product sell periods
 * against the device clock. Each public check gathers its model's fields and passes them to
 * isValid, which returns true unless hasExpire is "1" and otherwise applies the holiday result,
 * the date range (skipped when isForever is "1"), the weekday and the daily time ranges. Dates are
 * read at day or second precision, weekdays run 1 for Monday to 7 for Sunday, and daily ranges may
 * wrap past midnight.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.saas.order.client.data.GoodsPromotionData;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 促销、券、服务费、提成策略与商品售卖时段的时间规则：
 * 有效期（hasExpire 为 1 时生效，isForever 为 1 时不限日期）、节假日、星期（1 周一 … 7 周日）、
 * 每日时段（HH:mm-HH:mm，多段以逗号或分号分隔）。
 */
public class PromotionHelp {

    /**
     * 节假日是否可用
     *
     * @param isAvailableHoliday "1" 节假日可用
     * @param holidays           节假日（yyyy-MM-dd 或 yyyyMMdd）
     */
    public static boolean isHolidayUse(String isAvailableHoliday, List<String> holidays) {
        // Only the exact string "1" allows holidays; null or "0" leads to a check of today against
        // the list.
        return isHolidayUse("1".equals(isAvailableHoliday), holidays);
    }

    public static boolean isHolidayUse(boolean isAvailableHoliday, List<String> holidays) {
        // Usable when holidays are allowed or no list is given; otherwise blocked only when today
        // is in the list.
        if (isAvailableHoliday || holidays == null || holidays.isEmpty()) {
            return true;
        }
        Date now = new Date();
        // Today is formatted with both cached formatters, so list entries in either date form
        // match.
        return !holidays.contains(DateFormatCacher.getYYYY_MM_dd().format(now))
                && !holidays.contains(DateFormatCacher.getSDF8().format(now));
    }

    /**
     * 当前时间是否在日期范围内，空的一端不限
     */
    public static boolean isDateBetween(String startTm, String endTm) {
        long now = System.currentTimeMillis();
        Date start = parseDate(startTm, false);
        // The end is parsed as end of day, so a date-only end includes that whole day.
        Date end = parseDate(endTm, true);
        // A missing or unparsable end counts as open, and both ends are inclusive.
        return (start == null || now >= start.getTime()) && (end == null || now <= end.getTime());
    }

    private static Date parseDate(String value, boolean endOfDay) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        try {
            // More than 10 characters means a time part is present, read to the second and used as
            // given, without the end-of-day extension.
            if (text.length() > 10) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
            }
            // Ten characters or fewer: a dash selects yyyy-MM-dd, otherwise yyyyMMdd.
            String pattern = text.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd";
            Date day = new SimpleDateFormat(pattern, Locale.US).parse(text);
            if (endOfDay) {
                // Adds one day minus one millisecond, so the end falls on the day's last
                // millisecond.
                return new Date(day.getTime() + 24L * 3600 * 1000 - 1);
            }
            return day;
        } catch (ParseException e) {
            // Unparsable text becomes null, which the caller treats as no limit.
            return null;
        }
    }

    private static int today() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7; Sunday maps to 7 and the other days shift
        // down one, e.g. Monday 2 becomes 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * @param dayOfWeek 可用的星期，如 "1,2,3"，空为不限
     */
    public static boolean isWeekDay(String dayOfWeek) {
        if (TextUtils.isEmpty(dayOfWeek)) {
            return true;
        }
        String today = String.valueOf(today());
        // Separators are commas, semicolons, pipes and whitespace runs, e.g. "1, 3|5" splits into
        // 1, 3 and 5 and matches on a Wednesday.
        for (String day : dayOfWeek.split("[,;|\\s]+")) {
            if (today.equals(day.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeekDay(long[] dayOfWeek) {
        // A null or empty array means any day.
        if (dayOfWeek == null || dayOfWeek.length == 0) {
            return true;
        }
        int today = today();
        for (long day : dayOfWeek) {
            if (day == today) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param sellTime 每日时段，如 "09:00-11:00,17:00-02:00"（可跨零点），空为不限
     */
    public static boolean isTimeBetween(String sellTime) {
        if (TextUtils.isEmpty(sellTime)) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        // Minutes since midnight, e.g. 17:30 gives 1050.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (String range : sellTime.split("[,;]")) {
            // A range without exactly one dash is skipped.
            String[] parts = range.trim().split("-");
            if (parts.length != 2) {
                continue;
            }
            int start = toMinutes(parts[0]);
            int end = toMinutes(parts[1]);
            if (start < 0 || end < 0) {
                continue;
            }
            // start greater than end wraps past midnight: 17:00-02:00 is 1020 to 120, so 01:00
            // (60) matches through now <= end, while 12:00 (720) matches neither side. Ends are
            // inclusive to the minute, so 11:00:59 still counts in 09:00-11:00.
            boolean in = start <= end ? (now >= start && now <= end) : (now >= start || now <= end);
            if (in) {
                return true;
            }
        }
        // False when no range matches, including when every range is malformed.
        return false;
    }

    private static int toMinutes(String hhmm) {
        // An hour without minutes counts as whole hours, e.g. "9" gives 540; a non-numeric part
        // gives -1 so the caller skips that range.
        String[] parts = hhmm.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 有效期规则
     */
    private static boolean isValid(String hasExpire, String isForever, String startTm, String endTm,
                                   boolean weekDay, String sellTime, boolean holidayUse) {
        // When hasExpire is not "1" every other rule is ignored, including the holiday and weekday
        // results the callers already computed.
        if (!"1".equals(hasExpire)) {
            return true;
        }
        if (!holidayUse) {
            return false;
        }
        if (!"1".equals(isForever) && !isDateBetween(startTm, endTm)) {
            return false;
        }
        return weekDay && isTimeBetween(sellTime);
    }

    public static boolean isServiceChargeSupport(ServiceChargeModel model, List<String> holidays) {
        return isValid(model.getHasExpire(), model.getIsForever(), model.getStartTm(), model.getEndTm(),
                isWeekDay(model.getDayOfWeek()), model.getSellTime(), isHolidayUse(model.getIsAvailableHoliday(), holidays));
    }

    /**
     * 商品促销当前是否可用
     *
     * @param ignoreDate true 时只看是否设置了有效期，不校验日期
     */
    public static boolean isProductSupport(GoodsPromotionData data, boolean ignoreDate) {
        if (ignoreDate || !"1".equals(data.getHasExpire())) {
            return true;
        }
        // The array form of the weekdays is used whenever it is present, and an empty array means
        // any day; holidays are passed as allowed, so they never block a product promotion.
        boolean weekDay = data.getDayOfWeekArray() != null ? isWeekDay(data.getDayOfWeekArray()) : isWeekDay(data.getDayOfWeek());
        return isValid(data.getHasExpire(), data.getIsForever(), data.getStartTm(), data.getEndTm(),
                weekDay, data.getEffectiveTime(), true);
    }

    /**
     * 优惠券/整单优惠当前是否在有效期内
     */
    public static boolean isDiscountItemSupport(DiscountItemModel coupon) {
        // With a null holiday list isHolidayUse returns true, so holidays never block a coupon
        // here.
        return isValid(coupon.getHasExpire(), coupon.getIsForever(), coupon.getStartTm(), coupon.getEndTm(),
                isWeekDay(coupon.getDayOfWeekArray()), coupon.getEffectiveTime(), isHolidayUse(coupon.getIsAvailableHoliday(), null));
    }

    /**
     * 商品是否在售卖时段内（售卖时段在商品扩展信息 otherInfJson 中：hasExpire、startTm、endTm、dayOfWeek、sellTime）
     */
    public static boolean isProductExpire(ProductModel productModel) {
        // Returns true when the product may be sold now; missing or unreadable otherInfJson counts
        // as sellable.
        String json = productModel.getOtherInfJson();
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        try {
            JSONObject info = new JSONObject(json);
            // optString gives "" for a missing field, so a missing hasExpire means no limit.
            return isValid(info.optString("hasExpire"), info.optString("isForever"), info.optString("startTm"),
                    info.optString("endTm"), isWeekDay(info.optString("dayOfWeek")), info.optString("sellTime"), true);
        } catch (Exception e) {
            return true;
        }
    }
}
