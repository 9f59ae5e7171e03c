package com.alipay.iot.service.adapter;

/**
 * Network part that the host hands to the IoT service.
 */
public interface INetworkAdapter {
}
