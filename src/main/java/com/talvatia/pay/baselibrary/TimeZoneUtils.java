/*
 * Keeps process-wide static state: the store's time zone and the offset between the server clock
 * and the device clock. GMT strings derived from these drive both the warning text for the user
 * and whether JSON time fields are shifted; while no store zone is set, nothing is converted and
 * the zone check never fires.
 */
package com.talvatia.pay.baselibrary;

import android.text.TextUtils;
import android.util.Pair;

import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.translateLib.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 店铺时区与服务器时间
 * <p>
 * 店铺时区（登录应答的 timeZoneVal）与本机时区不同时，json 中 "yyyy-MM-dd HH:mm:ss" 格式的时间字段
 * 在两个时区之间转换；服务器时间取自http应答，用于检查本机时间是否错误。
 */
public class TimeZoneUtils {

    /**
     * Added to JSON bound for the server to mark that its time fields were already shifted.
     */
    private static final String FIXED_KEY = "timeZoneParamsFixed";
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Matched against the whole value, so only strings in exactly this layout are touched.
     */
    private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
    /**
     * 本机时间与服务器相差超过此值时提示
     */
    private static final long WARN_DIFF = 5 * 60 * 1000L;
    /**
     * 超过此值时需要重启应用
     */
    private static final long RESTART_DIFF = 24 * 60 * 60 * 1000L;

    private static TimeZone targetTimeZone;
    private static long serverTimeOffset;
    private static boolean hasServerTime;

    /**
     * 店铺时区，如 "Asia/Shanghai" 或 "GMT+08:00"
     */
    public static void setTargetTimeZone(String timeZoneVal) {
        // An empty value clears the store zone; an id that TimeZone cannot resolve yields GMT
        // rather than null.
        targetTimeZone = TextUtils.isEmpty(timeZoneVal) ? null : TimeZone.getTimeZone(timeZoneVal);
    }

    /**
     * 记录服务器时间（毫秒）
     */
    public static void setServerTime(long serverTime) {
        // Only the offset is kept, so later reads follow the device clock. For example, a server
        // time of 1,000,000 ms against a device time of 700,000 ms stores +300,000, which reaches
        // the five-minute warning limit.
        serverTimeOffset = serverTime - System.currentTimeMillis();
        hasServerTime = true;
    }

    /**
     * 当前服务器时间，没有收到过时为null
     */
    public static Long getServerTime() {
        return hasServerTime ? System.currentTimeMillis() + serverTimeOffset : null;
    }

    public static String getServerTimeStr() {
        Long time = getServerTime();
        // Shown in the device's time zone, not the store's.
        return time == null ? null : format(TimeZone.getDefault()).format(new Date(time));
    }

    private static SimpleDateFormat format(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.ROOT);
        format.setTimeZone(zone);
        return format;
    }

    private static String gmt(TimeZone zone) {
        // Offset in whole minutes at this instant, so daylight saving is included; -330 gives
        // "GMT-05:30" and 480 gives "GMT+08:00".
        int offset = zone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ROOT, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
    }

    public static String getLocalGmtStr() {
        return gmt(TimeZone.getDefault());
    }

    public static String getTargetTimeZonGmtStr() {
        return targetTimeZone == null ? getLocalGmtStr() : gmt(targetTimeZone);
    }

    /**
     * 本机时区与店铺时区不同
     */
    public static boolean isLocalTimeZoneError() {
        // Zones are compared by their current GMT strings, so two different ids with the same
        // offset right now count as matching.
        return targetTimeZone != null && !getTargetTimeZonGmtStr().equals(getLocalGmtStr());
    }

    public static Pair<Integer, String> getLocalTimeErrorStr() {
        return getLocalTimeErrorStr(false);
    }

    /**
     * 本机时区或时间错误的提示，没有错误时返回null
     * <p>
     * first：1 需要重启应用，2 提醒并允许继续使用，3 仅提示
     *
     * @param onlyZone 只检查时区
     */
    public static Pair<Integer, String> getLocalTimeErrorStr(boolean onlyZone) {
        // A zone mismatch takes precedence over a clock error and is always level 2.
        if (isLocalTimeZoneError()) {
            return new Pair<>(2, I18nUtils.getString(R.string.dang_qian_shi_qu_b) + getLocalGmtStr() + "\n"
                    + I18nUtils.getString(R.string.she_zhi_shi_qu_b) + getTargetTimeZonGmtStr());
        }
        // Clocks less than five minutes apart, or no server time yet, leave nothing to report.
        if (onlyZone || !hasServerTime || Math.abs(serverTimeOffset) < WARN_DIFF) {
            return null;
        }
        String text = I18nUtils.getString(R.string.xi_tong_shi_jian_b) + format(TimeZone.getDefault()).format(new Date())
                + "\n" + I18nUtils.getString(R.string.can_kao_shi_jian_b) + getServerTimeStr();
        // Clocks 24 hours or more apart give level 1; an offset of 2 hours gives level 2.
        return new Pair<>(Math.abs(serverTimeOffset) >= RESTART_DIFF ? 1 : 2, text);
    }

    /**
     * 把 json 中的时间字段在本机时区与店铺时区之间转换
     *
     * @param fields      要转换的字段，null或空时转换所有时间格式的字段
     * @param whiteFields 不转换的字段
     * @param toServer    true 本机时区转为店铺时区，false 店铺时区转为本机时区
     */
    public static void workTimeZoneByJson(JSONObject json, List<String> fields, List<String> whiteFields, boolean toServer) {
        // JSON is only rewritten while a store zone is set and its current offset differs from the
        // device's.
        if (json == null || !isLocalTimeZoneError()) {
            return;
        }
        TimeZone from = toServer ? TimeZone.getDefault() : targetTimeZone;
        TimeZone to = toServer ? targetTimeZone : TimeZone.getDefault();
        // Parsing with the source zone and formatting with the target shifts the wall time: with
        // the device at GMT+08:00 and the store at GMT+07:00, toServer turns 10:00:00 into
        // 09:00:00, and the date moves back when the time crosses midnight.
        convert(json, fields, whiteFields == null ? new ArrayList<>() : whiteFields, format(from), format(to));
        if (toServer) {
            try {
                json.put(FIXED_KEY, true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Walks nested objects and arrays in place. Array elements are checked against the key of the
     * field that holds the array, so a listed field holding a list of times converts each one;
     * whiteFields takes precedence over fields.
     */
    private static Object convert(Object value, String key, List<String> fields, List<String> whiteFields,
                                  SimpleDateFormat from, SimpleDateFormat to) {
        if (value instanceof JSONObject) {
            convert((JSONObject) value, fields, whiteFields, from, to);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                try {
                    array.put(i, convert(array.opt(i), key, fields, whiteFields, from, to));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (value instanceof String && key != null && !whiteFields.contains(key)
                && (fields == null || fields.isEmpty() || fields.contains(key))
                && DATE_TIME.matcher((String) value).matches()) {
            try {
                return to.format(from.parse((String) value));
            } catch (ParseException e) {
                // A matching string that fails to parse is kept unchanged.
                return value;
            }
        }
        return value;
    }

    private static void convert(JSONObject json, List<String> fields, List<String> whiteFields,
                                SimpleDateFormat from, SimpleDateFormat to) {
        // Keys are copied first so the object is not iterated while values are written back.
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            try {
                json.put(key, convert(json.opt(key), key, fields, whiteFields, from, to));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
