package com.alipay.android.iot.iotsdk.transport.bifrost.api;

/**
 * Told the device name once it is known.
 */
public interface BifrostDeviceCallback {
    void onDeviceName(String deviceName);
}
