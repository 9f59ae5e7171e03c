/*
 * Adapts the probe callback interface to a NetUtilsManager: each result given to onResult goes
 * straight to the manager's onFinish, on whatever thread delivered it.
 */
package com.alipay.android.iot.iotsdk.transport.netutils.biz;

import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsResultInfo;
import com.alipay.android.iot.iotsdk.transport.netutils.jni.NetUtilsNativeJniCallbacks;

/**
 * Hands the probes' results to the manager.
 */
public class NetUtilsCallbackListenerImpl implements NetUtilsNativeJniCallbacks.CallbackListener {
    private final NetUtilsManager manager;

    public NetUtilsCallbackListenerImpl(NetUtilsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(NetUtilsResultInfo result) {
        manager.onFinish(result);
    }
}
