package com.alipay.iot.service.adapter;

/**
 * Device-id (apdid) part that the host hands to the IoT service.
 */
public interface IApdidAdapter {
}
