package com.alipay.iot.sdk.config;

/**
 * Settings api of the IoT SDK.
 */
public interface ConfigAPI {
}
