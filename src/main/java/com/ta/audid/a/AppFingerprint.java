/*
 * Gathers app-side values on each call: the app key and last id from AudidSettings, package,
 * version code and name, process id and name, debuggable, emulator and root or adb flags, the
 * current time, brand, model and a fixed version string.
 */
package com.ta.audid.a;

import android.content.Context;
import android.os.Process;

import com.ta.audid.g.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class AppFingerprint {
    /**
     * Makes a new HashMap on every call. Flags are written as "1" or "0" and numbers as decimal
     * strings.
     */
    public static Map<String, String> collect(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("", com.ta.audid.AudidSettings.getInstance().getAppkey());
        hashMap.put("", com.ta.audid.g.AppInfoUtils.getPackageName(context));
        hashMap.put("", "" + com.ta.audid.g.AppInfoUtils.getVersionCode(context));
        hashMap.put("", com.ta.audid.d.DeviceStateChecks.isDebuggable(context) ? "1" : "0");
        hashMap.put("", com.ta.audid.d.DeviceStateChecks.isEmulator(context) ? "1" : "0");
        hashMap.put("", com.ta.audid.d.DeviceStateChecks.isAdbOrRooted(context) ? "1" : "0");
        hashMap.put("", Process.myPid() + "");
        hashMap.put("", com.ta.audid.g.AppInfoUtils.getCurProcessName(context));
        hashMap.put("", com.ta.audid.g.AppInfoUtils.getVersionName(context));
        // A wall-clock time in milliseconds, so this value changes between calls.
        hashMap.put("", System.currentTimeMillis() + "");
        hashMap.put("", com.ta.audid.AudidSettings.getInstance().getAudid());
        hashMap.put("", DeviceInfoUtils.getBrand());
        hashMap.put("", DeviceInfoUtils.getModel());
        hashMap.put("", "2.1.1");
        return hashMap;
    }
}
