package com.alipay.iot.service.adapter;

/**
 * Security part that the host hands to the IoT service.
 */
public interface ISecurityAdapter {
}
