package com.alipay.iot.service.inspect;

/**
 * Device inspection part of the IoT service.
 */
public interface InspectAPI {
}
