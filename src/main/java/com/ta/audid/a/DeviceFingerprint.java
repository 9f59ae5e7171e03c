/*
 * Reads manufacturer, device name, OS release and SDK level from android.os.Build into a new
 * HashMap on each call.
 */
package com.ta.audid.a;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The device part of the fingerprint.
 */
public class DeviceFingerprint {
    public static Map<String, String> collect(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("", Build.MANUFACTURER);
        hashMap.put("", Build.DEVICE);
        hashMap.put("", Build.VERSION.RELEASE);
        // The SDK level is an int, so it is turned into a decimal string here.
        hashMap.put("", "" + Build.VERSION.SDK_INT);
        return hashMap;
    }
}
