/*
 * Reads the screen size, the default locale and the default time-zone id, and returns them as
 * string entries of a new map.
 */
package com.ta.audid.a;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The environment part of the fingerprint.
 */
public class EnvFingerprint {
    public static Map<String, String> collect(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Sizes come from the resources' display metrics; for example, 1080 wide and 1920 high
        // gives "1080*1920".
        hashMap.put("", metrics.widthPixels + "*" + metrics.heightPixels);
        hashMap.put("", Locale.getDefault().toString());
        hashMap.put("", TimeZone.getDefault().getID());
        return hashMap;
    }
}
