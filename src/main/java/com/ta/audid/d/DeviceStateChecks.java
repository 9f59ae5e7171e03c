package com.ta.audid.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Checks of the device's state.
 */
public class DeviceStateChecks {
    /**
     * The app runs as a debuggable build.
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The device looks like an emulator.
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * USB debugging is on, or an su binary is in /system.
     */
    public static boolean isAdbOrRooted(Context context) {
        boolean adb = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        return adb || new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
