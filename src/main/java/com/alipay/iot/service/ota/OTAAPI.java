package com.alipay.iot.service.ota;

/**
 * Over-the-air update part of the IoT service.
 */
public interface OTAAPI {
}
