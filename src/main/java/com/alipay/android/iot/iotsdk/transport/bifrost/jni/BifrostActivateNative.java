package com.alipay.android.iot.iotsdk.transport.bifrost.jni;

/**
 * Activation of the bifrost transport: the host hands in where the device id comes from.
 */
public class BifrostActivateNative {

    public interface AppInfoCallback {
        String getDeviceId();
    }

    public static volatile AppInfoCallback bifrostAppInfoCallback;

    public static void setAppInfoCallback(AppInfoCallback callback) {
        bifrostAppInfoCallback = callback;
    }
}
