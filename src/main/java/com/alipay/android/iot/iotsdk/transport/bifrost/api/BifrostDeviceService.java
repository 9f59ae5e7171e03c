package com.alipay.android.iot.iotsdk.transport.bifrost.api;

/**
 * The device identity of the bifrost transport: its name, and signatures made with its key.
 */
public interface BifrostDeviceService {
    String sign(String deviceName);

    String getDeviceName();

    boolean initDeviceName(BifrostDeviceCallback callback);
}
