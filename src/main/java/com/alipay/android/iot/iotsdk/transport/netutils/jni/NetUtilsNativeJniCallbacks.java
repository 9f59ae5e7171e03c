/*
 * A process-wide singleton relays evaluation results to one replaceable listener; NetUtilsOps
 * calls onResult from its single worker thread.
 */
package com.alipay.android.iot.iotsdk.transport.netutils.jni;

import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsResultInfo;

/**
 * Where the probes report their results; the listener set here hands them on.
 */
public class NetUtilsNativeJniCallbacks {

    public interface CallbackListener {
        void onResult(NetUtilsResultInfo result);
    }

    private static final NetUtilsNativeJniCallbacks INSTANCE = new NetUtilsNativeJniCallbacks();

    private volatile CallbackListener listener;

    public static NetUtilsNativeJniCallbacks getInstance() {
        return INSTANCE;
    }

    public void setCallbackListener(CallbackListener listener) {
        this.listener = listener;
    }

    public void onResult(NetUtilsResultInfo result) {
        // The volatile field is read once, so a concurrent setCallbackListener(null) between the
        // check and the call cannot cause a NullPointerException; results that arrive while no
        // listener is set are dropped.
        CallbackListener current = listener;
        if (current != null) {
            current.onResult(result);
        }
    }
}
