/*
 * Checks whether the running device is in a fixed list: it joins the build manufacturer, model,
 * brand and device with hyphens, logs that string, and tests for an exact match.
 */
package com.talvatia.pay.saas.constants;

import android.os.Build;

import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配
 */
public class DeviceScreenSuit {
    private static String TAG = "DeviceScreenSuit";
    public static List<String> deviceList = new ArrayList<String>() {
        {
            add("TZH-A15-facepos-rk3288");
            add("rockchip-rk3288-Android-rk3288");
        }
    };

    public static boolean isFitSrceen() {
        StringBuilder stringBuilder = new StringBuilder();
        // Manufacturer rockchip, model rk3288, brand Android and device rk3288 give
        // "rockchip-rk3288-Android-rk3288", which matches the second entry.
        stringBuilder.append(Build.MANUFACTURER)
                .append("-")
                .append(Build.MODEL)
                .append("-")
                .append(Build.BRAND)
                .append("-")
                .append(Build.DEVICE);
        XLog.i(TAG + " 适配  " + stringBuilder.toString());
        // Matching is exact and case-sensitive. Because deviceList is public and mutable, entries
        // added at runtime also count.
        return deviceList.contains(stringBuilder.toString());
    }
}
