package com.alipay.iot.service.log;

import com.alipay.iotsdk.common.util.AlipayIoTLogger;

/**
 * The IoT SDK log under the name the distribution code uses.
 */
public class Logger extends AlipayIoTLogger {
}
