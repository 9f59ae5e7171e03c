/*
 * Stores string settings that stay on this device in a private SharedPreferences file. Every read
 * and write reopens the file through sp(), so nothing is cached between calls.
 */
package com.talvatia.pay.saas.setting.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.setting.AppSettingConfig;

/**
 * 只保存在本机的设置（如背景图）
 */
public class AppSettingPrefenceUtil {

    private static final String FILE_NAME = "app_setting_local";

    private static SharedPreferences sp() {
        Context context = AppSettingConfig.getInstance().getContext();
        // When AppSettingConfig holds no context, the application object opens the same file, so
        // calls made before that config is set still work.
        return (context != null ? context : CustomApplicaiton.applicaiton).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLocalInfo(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getLocalInfoString(String key) {
        // A key that was never saved reads as an empty string, not null.
        return sp().getString(key, "");
    }
}
