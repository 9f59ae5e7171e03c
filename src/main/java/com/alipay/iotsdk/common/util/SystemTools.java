package com.alipay.iotsdk.common.util;

/**
 * The system tools under the name the device code uses.
 */
public class SystemTools extends com.alipay.iot.util.SystemTools {
}
