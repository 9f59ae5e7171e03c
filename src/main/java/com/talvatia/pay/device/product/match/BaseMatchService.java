/*
 * Builds a recognition plugin's package name from a provider code, so "01" gives
 * "com.talvatia.pay.aimatch.c01".
 */
package com.talvatia.pay.device.product.match;

/**
 * 智能识别插件
 */
public class BaseMatchService {

    /**
     * 插件应用的包名，按提供方编号
     */
    public static String getMatchAiPackage(String companyType) {
        return "com.talvatia.pay.aimatch.c" + companyType;
    }
}
