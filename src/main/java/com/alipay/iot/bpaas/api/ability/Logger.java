/*
 * Forwards short log calls to Logger2, which picks the sink; error(msg) supplies
 * AbilityManager.TAG as the tag.
 */
package com.alipay.iot.bpaas.api.ability;

/**
 * Short log calls of the ability code.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void error(String msg) {
        Logger2.error(AbilityManager.TAG, msg);
    }
}
