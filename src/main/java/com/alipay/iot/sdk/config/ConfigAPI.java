package com.alipay.iot.sdk.config;

/**
 * Settings of the IoT SDK, kept by key.
 */
public interface ConfigAPI {
    String getConfig(String key, String defaultValue);

    void setConfig(String key, String value);
}
