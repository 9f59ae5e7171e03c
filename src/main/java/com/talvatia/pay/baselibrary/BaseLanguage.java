/*
 * Caches a few common texts, resolved through I18nUtils in the current language.
 */
package com.talvatia.pay.baselibrary;

import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.translateLib.R;

/**
 * 常用文字，按当前语言取自资源
 */
public class BaseLanguage {

    public static String success;
    public static String failed;
    public static String confirm;
    public static String cancel;

    static {
        success = I18nUtils.getString(R.string.success);
        failed = I18nUtils.getString(R.string.failed);
        confirm = I18nUtils.getString(R.string.confirm);
        cancel = I18nUtils.getString(R.string.cancel);
    }
}
