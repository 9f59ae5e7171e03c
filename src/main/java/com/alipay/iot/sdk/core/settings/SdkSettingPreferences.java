/*
 * Wraps a private SharedPreferences file named after the app package in a process-wide singleton
 * with typed get/put methods and change-listener registration. getInstance(Context) creates the
 * instance on first use with double-checked locking; getInstance() only returns whatever exists,
 * so it yields null until the first call. Construction runs initialize, which writes default
 * values for four app-setting keys from SdkSettingKeys.
 */
package com.alipay.iot.sdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.iotsdk.common.util.AlipayIoTLogger;

/**
 * SDK设置相关，使用SharedPreferences实现
 */
public class SdkSettingPreferences {

    public static final String TAG = "SdkSettingPreferences";

    public static final boolean DEBUG = false;

    /**
     * Shared singleton; set once by getInstance(Context) and never reset in this class.
     */
    public static SdkSettingPreferences sInstance = null;

    public Context mContext;

    public SharedPreferences mSettings;

    public SdkSettingPreferences(Context context) {
        // Only the application context is kept; the preferences file is keyed by package name, so
        // the caller's context and the application context open the same file.
        mContext = context.getApplicationContext();
        mSettings = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        // 初始化时，写入默认值
        initialize();
    }

    /**
     * 初次使用SdkSettingPreferences, 先调用 getInstance(Context)方法
     */
    public static SdkSettingPreferences getInstance() {
        // Returns null if getInstance(Context) has not yet run.
        return sInstance;
    }

    public static SdkSettingPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdkSettingPreferences.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used; later contexts passed here are
                    // ignored.
                    sInstance = new SdkSettingPreferences(context);
                }
            }
        }
        return sInstance;
    }

    private void initialize() {
        AlipayIoTLogger.i(TAG, " SettingPreference initialize ");

        // 是否自动下载应用
        boolean tinyappAutoDownload =
                get(
                        SdkSettingKeys.AppSetting.APP_AUTO_DOWNLOAD.getKey(),
                        SdkSettingKeys.AppSetting.APP_AUTO_DOWNLOAD.getBool());
        // Reads the stored value with the default as fallback and writes only when the result
        // equals the default. A missing key is stored as the default explicitly. A stored value
        // that differs from the default, for example false against a true default, is left
        // untouched.
        if (tinyappAutoDownload == SdkSettingKeys.AppSetting.APP_AUTO_DOWNLOAD.getBool()) {
            put(SdkSettingKeys.AppSetting.APP_AUTO_DOWNLOAD.getKey(), tinyappAutoDownload);
        }

        // 是否自动安装应用
        boolean tinyappAutoInstall =
                get(
                        SdkSettingKeys.AppSetting.APP_AUTO_INSTALL.getKey(),
                        SdkSettingKeys.AppSetting.APP_AUTO_INSTALL.getBool());
        if (tinyappAutoInstall == SdkSettingKeys.AppSetting.APP_AUTO_INSTALL.getBool()) {
            put(SdkSettingKeys.AppSetting.APP_AUTO_INSTALL.getKey(), tinyappAutoInstall);
        }

        // 是否自动下载更新
        boolean updateTinyappAutoDownload =
                get(
                        SdkSettingKeys.AppSetting.UPDATE_AUTO_DOWNLOAD.getKey(),
                        SdkSettingKeys.AppSetting.UPDATE_AUTO_DOWNLOAD.getBool());
        if (updateTinyappAutoDownload == SdkSettingKeys.AppSetting.UPDATE_AUTO_DOWNLOAD.getBool()) {
            put(SdkSettingKeys.AppSetting.UPDATE_AUTO_DOWNLOAD.getKey(), updateTinyappAutoDownload);
        }

        // 是否自动安装更新
        boolean updateTinyappAutoInstall =
                get(
                        SdkSettingKeys.AppSetting.UPDATE_AUTO_INSTALL.getKey(),
                        SdkSettingKeys.AppSetting.UPDATE_AUTO_INSTALL.getBool());
        if (updateTinyappAutoInstall == SdkSettingKeys.AppSetting.UPDATE_AUTO_INSTALL.getBool()) {
            put(SdkSettingKeys.AppSetting.UPDATE_AUTO_INSTALL.getKey(), updateTinyappAutoInstall);
        }
    }

    /**
     * Reads lock on the class object while puts lock on the instance, so a read and a write do not
     * block each other.
     */
    public int get(String key, int defaultValue) {
        synchronized (SdkSettingPreferences.class) {
            return mSettings.getInt(key, defaultValue);
        }
    }

    public boolean get(String key, boolean defaultValue) {
        synchronized (SdkSettingPreferences.class) {
            return mSettings.getBoolean(key, defaultValue);
        }
    }

    public String get(String key, String defaultValue) {
        synchronized (SdkSettingPreferences.class) {
            return mSettings.getString(key, defaultValue);
        }
    }

    public void put(String key, int value) {
        // A null key is ignored silently, with nothing stored or logged.
        if (key == null) {
            return;
        }

        synchronized (this) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a later get sees the new value even before it is persisted.
            mSettings.edit().putInt(key, value).apply();
        }
    }

    public void put(String key, String value) {
        if (key == null) {
            return;
        }

        synchronized (this) {
            mSettings.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        if (key == null) {
            return;
        }

        synchronized (this) {
            mSettings.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * SharedPreferences keeps listeners only weakly, so the caller must hold its own reference or
     * the listener can stop firing.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        mSettings.registerOnSharedPreferenceChangeListener(l);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        mSettings.unregisterOnSharedPreferenceChangeListener(l);
    }
}
