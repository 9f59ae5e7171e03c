/*
 * Resolves two text colors once, on first use of the class, so CustomApplicaiton.applicaiton must
 * already be set and later resource changes are not picked up.
 */
package com.talvatia.pay.saas.utils;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;

/**
 * 常用的资源颜色
 */
public class AppResourceUtils {
    public static final int textNormalColor = ContextCompat.getColor(CustomApplicaiton.applicaiton, R.color.text_normal_color);
    public static final int textSelectedColor = ContextCompat.getColor(CustomApplicaiton.applicaiton, R.color.text_selected_color);
}
