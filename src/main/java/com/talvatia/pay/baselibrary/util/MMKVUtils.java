/*
 * Stores values as strings in a private SharedPreferences file, with a companion long under key +
 * "#expire" that holds the absolute expiry time in milliseconds, or 0 for no expiry. Expiry is
 * enforced only when contains is called: an expired pair is deleted at that moment. Writes use
 * apply, so they are visible in memory at once and written to disk in the background.
 */
package com.talvatia.pay.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带过期时间的键值存储
 */
public class MMKVUtils {

    private static final String EXPIRE_SUFFIX = "#expire";

    private static SharedPreferences sp() {
        return AppGlobals.get().getSharedPreferences("mmkv_cache", Context.MODE_PRIVATE);
    }

    /**
     * @param expireTime 有效时长，毫秒；小于等于0时不过期
     */
    public static void put(String key, Object value, long expireTime) {
        // Relative time becomes absolute: expireTime 60000 at now = 1000 stores 61000, and 0 or a
        // negative value stores 0.
        long expireAt = expireTime > 0 ? System.currentTimeMillis() + expireTime : 0;
        // String.valueOf turns a null value into the text "null", so contains still reports the
        // key.
        sp().edit().putString(key, String.valueOf(value)).putLong(key + EXPIRE_SUFFIX, expireAt).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }

    /**
     * 存在且未过期
     */
    public static boolean contains(String key) {
        SharedPreferences sp = sp();
        if (!sp.contains(key)) {
            return false;
        }
        long expireAt = sp.getLong(key + EXPIRE_SUFFIX, 0);
        // Only a time already past counts as expired; a missing expiry entry reads as 0 and never
        // expires.
        if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
            remove(key);
            return false;
        }
        return true;
    }
}
