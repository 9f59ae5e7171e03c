package com.alipay.iot.util;

/**
 * The IoT SDK log under the name the settings screens use.
 */
public class AlipayIoTLogger extends com.alipay.iotsdk.common.util.AlipayIoTLogger {
}
