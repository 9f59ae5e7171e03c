/*
 * Turns codes and messages from the calculation library into display text: coupon limits prefer
 * the message over the code, while payment errors fall back to a localized default reason, add the
 * code in brackets and put the payment name in front.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 把计算库返回的提示（结果码 + 中文信息）转换为界面显示的文字
 */
public class JarTextConvertUtil {

    /**
     * 券的限用提示，无限制时为空
     */
    public static String convertCouponLimitUseMsg(String limitUseCode, String limitUseMsg) {
        if (TextUtils.isEmpty(limitUseCode) && TextUtils.isEmpty(limitUseMsg)) {
            return "";
        }
        return TextUtils.isEmpty(limitUseMsg) ? limitUseCode : limitUseMsg;
    }

    /**
     * 支付方式不可用的提示：支付方式名称 + 原因
     */
    public static String convertPayTypeMsg(String code, String payName, String errorMsg) {
        String reason = TextUtils.isEmpty(errorMsg)
                ? I18nUtils.getString(R.string.zhi_fu_fang_shi_xiao_yan_shi_bai_dqing_shao_hou_zai_shi_i)
                : errorMsg;
        if (!TextUtils.isEmpty(code)) {
            reason = reason + "(" + code + ")";
        }
        // E.g. code "E1", name "Card" and an empty message give "Card: " followed by the default
        // reason and "(E1)".
        return TextUtils.isEmpty(payName) ? reason : payName + ": " + reason;
    }
}
