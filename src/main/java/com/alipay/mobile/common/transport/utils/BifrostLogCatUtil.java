package com.alipay.mobile.common.transport.utils;

/**
 * Log of the bifrost network code.
 */
public class BifrostLogCatUtil extends LogCatUtil {
}
