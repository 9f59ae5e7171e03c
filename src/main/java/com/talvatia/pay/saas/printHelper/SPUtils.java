/*
 * Static pass-throughs to SharedPreferencesUtil, with String and long overloads of get and put
 * plus remove; nothing is cached here, so each call goes straight to SharedPreferencesUtil.
 */
package com.talvatia.pay.saas.printHelper;

import com.talvatia.pay.saas.utils.SharedPreferencesUtil;

/**
 * 模板助手的本地存储（登录账号、门店等），值不存在时字符串为 ""
 */
public class SPUtils {

    public static String get(String key) {
        return SharedPreferencesUtil.get(key, "");
    }

    /**
     * Unlike the String get, here the caller chooses the fallback returned for a missing long.
     */
    public static long get(String key, long defValue) {
        return SharedPreferencesUtil.get(key, defValue);
    }

    public static void put(String key, String value) {
        SharedPreferencesUtil.put(key, value);
    }

    public static void put(String key, long value) {
        SharedPreferencesUtil.put(key, value);
    }

    public static void remove(String key) {
        SharedPreferencesUtil.remove(key);
    }
}
