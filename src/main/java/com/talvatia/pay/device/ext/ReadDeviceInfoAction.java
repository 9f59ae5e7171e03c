/*
 * Resolves a device number by trying fallbacks in turn: a vendor system property, then the system
 * serial, then optionally ANDROID_ID. The result is normalised without whitespace and in upper
 * case. init stores the Activity that the ANDROID_ID fallback needs, and then reports the result
 * synchronously to the listener set beforehand.
 */
package com.talvatia.pay.device.ext;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.dialog.utils.Tools;

import java.util.Locale;

/**
 * 读取设备号：厂商的序列号属性，其次系统序列号，再次 ANDROID_ID
 */
public class ReadDeviceInfoAction {

    public static class DeviceInfo {
        private final String appSn;

        public DeviceInfo(String appSn) {
            this.appSn = appSn;
        }

        public String getAppSn() {
            return appSn;
        }
    }

    public interface OnReadDeviceListener {
        void deviceNotify(boolean isSuc, DeviceInfo deviceInfo);
    }

    /**
     * Called only from init, so set the listener before calling init or the result is dropped.
     */
    private OnReadDeviceListener onReadDeviceListener;
    /**
     * Set by init. While null, handleAppSn skips the ANDROID_ID step.
     */
    private Activity activity;

    public void setOnReadDeviceListener(OnReadDeviceListener onReadDeviceListener) {
        this.onReadDeviceListener = onReadDeviceListener;
    }

    /**
     * 系统序列号，没有权限或读不到时为 ""
     */
    public static String getSerialNo() {
        String serial;
        try {
            // Throws SecurityException when the app lacks the permission to read the serial. That
            // case is treated the same as an empty serial.
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = null;
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            return "";
        }
        return serial;
    }

    /**
     * 厂商属性中的序列号
     */
    private static String getVendorSerial() {
        // Picks the system property key from the maker name in SSDeviceManager.DEVICE_COMPANY.
        // Three maker names map to two keys, and any other maker yields "".
        switch (SSDeviceManager.DEVICE_COMPANY) {
            case "SUNMI":
                return Tools.getSystemProperty("ro.sunmi.serial", "");
            case "NEOSTRA":
            case "IMIN TECHNOLOGY":
                return Tools.getSystemProperty("persist.sys.imin.sn", "");
            default:
                return "";
        }
    }

    /**
     * 设备号：传入为空时从设备读取；去掉空白并转大写
     *
     * @param useAndroidId 读不到序列号时使用 ANDROID_ID
     */
    public String handleAppSn(String appSn, boolean useAndroidId) {
        String sn = appSn;
        if (TextUtils.isEmpty(sn)) {
            sn = getVendorSerial();
        }
        if (TextUtils.isEmpty(sn)) {
            sn = getSerialNo();
        }
        if (TextUtils.isEmpty(sn) && useAndroidId && activity != null) {
            sn = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null from ANDROID_ID becomes "". Otherwise all whitespace is removed and letters are
        // upper-cased with the root locale, so " ab 12\n" becomes "AB12".
        return sn == null ? "" : sn.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /**
     * 读取设备号并回调
     *
     * @param useAndroidId 读不到序列号时使用 ANDROID_ID
     */
    public void init(Activity activity, boolean useAndroidId) {
        this.activity = activity;
        // Passing "" forces a read from the device. Success means a non-empty number.
        String sn = handleAppSn("", useAndroidId);
        if (onReadDeviceListener != null) {
            onReadDeviceListener.deviceNotify(!TextUtils.isEmpty(sn), new DeviceInfo(sn));
        }
    }
}
