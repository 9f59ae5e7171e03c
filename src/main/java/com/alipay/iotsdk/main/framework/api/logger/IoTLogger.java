package com.alipay.iotsdk.main.framework.api.logger;

import com.alipay.iotsdk.common.util.AlipayIoTLogger;

/**
 * The IoT SDK log under the name the framework uses.
 */
public class IoTLogger extends AlipayIoTLogger {
}
