package com.alipay.android.iot.iotsdk.transport.netutils.api;

/**
 * Gets the result of a network quality evaluation.
 */
public interface NetUtilsCallback {
    void onFinish(NetUtilsResultInfo result);
}
