/*
 * Typed get and put wrappers over three private preference files reached through the application
 * instance, so CustomApplicaiton.applicaiton must be set before first use. Writes use apply, which
 * updates memory at once and writes to disk in the background, except putBigValue with sync true,
 * which uses commit. Reads return the caller's default when a key is missing, and contains, remove
 * and the plain getters and setters work only on the config file.
 */
package com.talvatia.pay.saas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.AppConst;

import java.util.Map;

/**
 * 本地键值存储。普通配置存于 saas_config；较大的数据（JSON 缓存等）存于 saas_big_value，
 * 账号列表等 JSON 存于 saas_json，避免大数据拖慢普通配置的读写。
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "saas_config";
    private static final String BIG_FILE_NAME = "saas_big_value";
    private static final String JSON_FILE_NAME = "saas_json";

    private static SharedPreferences sp(String name) {
        // Android caches each named SharedPreferences instance, so fetching it on every call is
        // cheap.
        return CustomApplicaiton.applicaiton.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(FILE_NAME);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void put(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public static String get(String key, String defValue) {
        // A value stored under the same key with another type makes the typed getter throw
        // ClassCastException.
        return sp().getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static float get(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void putBigValue(String key, String value) {
        putBigValue(key, value, false);
    }

    /**
     * @param sync true 时立即写入磁盘（commit），否则异步写入
     */
    public static void putBigValue(String key, String value, boolean sync) {
        // commit blocks until the write finishes and reports success; apply returns at once and
        // writes in the background.
        SharedPreferences.Editor editor = sp(BIG_FILE_NAME).edit().putString(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getBigValue(String key, String defValue) {
        return sp(BIG_FILE_NAME).getString(key, defValue);
    }

    public static void setJson(String key, String json) {
        sp(JSON_FILE_NAME).edit().putString(key, json).apply();
    }

    public static String getJson(String key) {
        // A missing key reads as "" and never as null.
        return sp(JSON_FILE_NAME).getString(key, "");
    }

    /**
     * 退出登录时清除待打印的桌台变更标记
     */
    public static void clearPrintData() {
        SharedPreferences.Editor editor = sp().edit();
        // Removals go through one editor and not through the map returned by getAll, which must
        // not be modified; every key starting with AppConst.KEY_DESK_CHANGE is dropped in a single
        // apply.
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            if (entry.getKey().startsWith(AppConst.KEY_DESK_CHANGE)) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
