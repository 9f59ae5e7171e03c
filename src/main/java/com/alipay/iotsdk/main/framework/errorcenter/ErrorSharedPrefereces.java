/*
 * Keeps the last error of each ErrorType as two strings in SdkSettingPreferences, a code and a
 * description. An empty code reads back as no error.
 */
package com.alipay.iotsdk.main.framework.errorcenter;

import android.text.TextUtils;

import com.alipay.iot.sdk.core.settings.SdkSettingPreferences;

/**
 * The last error of each ErrorType, kept in the SDK preferences.
 */
public class ErrorSharedPrefereces {
    /**
     * Keys come from the enum constant's name, e.g. Net gives error_Net_code, so renaming a
     * constant loses what was stored under the old name.
     */
    private static String codeKey(ErrorType type) {
        return "error_" + type.name() + "_code";
    }

    private static String descKey(ErrorType type) {
        return "error_" + type.name() + "_desc";
    }

    public static void saveErrorInfo(ErrorType type, ErrorInfo info) {
        SdkSettingPreferences preferences = SdkSettingPreferences.getInstance();
        if (preferences != null) {
            // A null info writes empty strings, which the getter then reads as no error. Without
            // preferences nothing is stored.
            preferences.put(codeKey(type), info == null ? "" : info.errCode);
            preferences.put(descKey(type), info == null ? "" : info.errDesc);
        }
    }

    /**
     * The stored error of type, or null when there is none.
     */
    public static ErrorInfo getErrorInfoFromSharedPrefereces(ErrorType type) {
        SdkSettingPreferences preferences = SdkSettingPreferences.getInstance();
        if (preferences == null) {
            return null;
        }
        String code = preferences.get(codeKey(type), "");
        // The description is only read when a code exists.
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        return new ErrorInfo(code, preferences.get(descKey(type), ""));
    }
}
