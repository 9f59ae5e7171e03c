/*
 * Package manager lookups that turn any failure into a plain value: "" for the version name, false
 * for whether a package is installed.
 */
package com.alipay.iot.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AlipayIoTServiceUtil {
    /**
     * The versionName of the installed packageName, or "" when it is not installed.
     */
    public static String getVersionNameFromPackage(Context context, String packageName) {
        // Any exception, such as NameNotFoundException for an absent package, becomes "", and a
        // null versionName does too.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
