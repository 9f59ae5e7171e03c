/*
 * Keeps the currency settings in static fields shared across the process. init stores the
 * configured code and whether amounts hide decimals, while setShopCurrencyCode stores a fallback
 * code. getSymbol uses the configured code when it is non-empty and the shop code otherwise, and
 * turns three-letter codes into the symbol for the default locale. getFractionDigits gives 0 or 2
 * depending on hidePoint.
 */
package com.talvatia.pay.baselibrary.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Currency;
import java.util.Locale;

/**
 * 店铺货币：货币代码、符号与金额小数位
 */
public class CurrencyFormatUtils {

    private static String currencyCode = "";
    private static String shopCurrencyCode = "";
    private static boolean hidePoint;

    /**
     * @param currencyCode 货币代码（如 CNY），也可以直接是货币符号
     * @param hidePoint    金额不显示小数
     */
    public static void init(Context context, String currencyCode, boolean hidePoint) {
        // Null is stored as "" so that getSymbol's isEmpty fallback and its length check never
        // meet null.
        CurrencyFormatUtils.currencyCode = currencyCode == null ? "" : currencyCode;
        CurrencyFormatUtils.hidePoint = hidePoint;
    }

    public static void setShopCurrencyCode(String code) {
        shopCurrencyCode = code == null ? "" : code;
    }

    /**
     * 货币符号：货币代码换成其符号，不是代码时原样返回
     */
    public static String getSymbol() {
        String code = TextUtils.isEmpty(currencyCode) ? shopCurrencyCode : currencyCode;
        // Only three-letter alphabetic values are looked up: "CNY" becomes its symbol, while "¥"
        // is returned unchanged.
        if (code.length() == 3 && code.chars().allMatch(Character::isLetter)) {
            try {
                return Currency.getInstance(code.toUpperCase(Locale.ROOT)).getSymbol(Locale.getDefault());
            } catch (IllegalArgumentException e) {
                return code;
            }
        }
        return code;
    }

    /**
     * 金额小数位
     */
    public static int getFractionDigits() {
        return hidePoint ? 0 : 2;
    }
}
