/*
 * Pairs each saved two-digit code for a terminal connection method with its display name.
 * getMethod turns either form back into the constant.
 */
package com.talvatia.pay.saas.thirdPay;

import android.text.TextUtils;

/**
 * 与支付终端的连接方式：method 为保存的编码，name 为显示的名称
 */
public enum ThirdPayMethod {
    NET("01", "LAN"),
    BLUETOOTH("02", "Bluetooth"),
    INTERNET("03", "Internet"),
    NFC("04", "NFC"),
    USB("05", "USB");

    public final String method;
    public final String name;

    ThirdPayMethod(String method, String name) {
        this.method = method;
        this.name = name;
    }

    /**
     * 按编码或名称查找，找不到时为 null
     */
    public static ThirdPayMethod getMethod(String value) {
        // Null or empty input returns null without scanning the constants.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ThirdPayMethod payMethod : values()) {
            // Both fields are compared exactly and case-sensitively, so "04" and "NFC" both give
            // NFC, but "nfc" gives null.
            if (payMethod.method.equals(value) || payMethod.name.equals(value)) {
                return payMethod;
            }
        }
        return null;
    }
}
