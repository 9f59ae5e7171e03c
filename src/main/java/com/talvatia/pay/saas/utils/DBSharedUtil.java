/*
 * Static access to a private SharedPreferences file. init must run before any other method, since
 * each one uses the field it sets.
 */
package com.talvatia.pay.saas.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地服务数据库的配置（版本号、流水号等），单独存放，立即写入
 */
public class DBSharedUtil {

    private static final String FILE_NAME = "server_db_config";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used, so the stored reference does not hold an Activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * commit writes to disk before returning and blocks the caller, and its result is not passed
     * on. The overload follows the argument type: put(key, 5) stores an int and put(key, 5L) a
     * long.
     */
    public static void put(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public static void put(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * Reading a key with a different type than it was stored with throws ClassCastException.
     */
    public static int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
