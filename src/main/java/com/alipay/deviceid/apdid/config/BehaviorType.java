package com.alipay.deviceid.apdid.config;

/**
 * Kinds of behaviour the device-id code reports.
 */
public enum BehaviorType {
    UC_DYNAMIC_ERROR
}
