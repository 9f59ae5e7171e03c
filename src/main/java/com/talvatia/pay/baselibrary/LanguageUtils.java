/*
 * Thin entry points for resources: strings are resolved through I18nUtils in the current language,
 * while colors come from the Application found by AppGlobals and do not depend on the language.
 */
package com.talvatia.pay.baselibrary;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.baselibrary.util.AppGlobals;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 按当前语言取资源
 */
public class LanguageUtils {

    public static String getString(int resId) {
        return I18nUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return I18nUtils.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppGlobals.get(), resId);
    }
}
