/*
 * Passes the resource id straight to I18nUtils.getString and returns its text.
 */
package com.talvatia.pay.dialog.utils;

import com.talvatia.pay.translate.I18nUtils;

/**
 * 按当前语言取字符串
 */
public class StringResHelper {

    public static String getString(int resId) {
        return I18nUtils.getString(resId);
    }
}
