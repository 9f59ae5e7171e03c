package com.alipay.android.iot.iotsdk.transport.bifrost.api;

/**
 * Loads the bifrost native library.
 */
public interface BifrostLoadLibrary {
    void loadLibrary();
}
