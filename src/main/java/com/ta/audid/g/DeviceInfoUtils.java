/*
 * Returns the device brand and model exactly as the platform's Build constants report them.
 */
package com.ta.audid.g;

import android.os.Build;

/**
 * Facts about the device.
 */
public class DeviceInfoUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
