package com.ta.audid.g;

import android.os.Build;

/**
 * Facts about the device.
 */
public class l {
    public static String V() {
        return Build.BRAND;
    }

    public static String W() {
        return Build.MODEL;
    }
}
