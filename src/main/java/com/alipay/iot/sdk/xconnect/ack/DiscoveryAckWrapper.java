/*
 * Wraps a DiscoveryAck so that a callback receives the result bundle before the ack is forwarded.
 * The callback runs only when both the error enum and the bundle's "errorCode" string report
 * DEVICE_SUCCESS.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public class DiscoveryAckWrapper implements IxpAck {
    public DiscoveryAck mDiscoveryAck;
    public IDiscoveryAckWrapperRunnable mRunnable;

    public DiscoveryAckWrapper(DiscoveryAck discoveryAck, IDiscoveryAckWrapperRunnable runnable) {
        mDiscoveryAck = discoveryAck;
        mRunnable = runnable;
    }

    @Override
    public void ack(ErrorCodeEnum errorCodeEnum, Bundle bundle, long requestId) {
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(errorCodeEnum)) {
            String errorCode = bundle.getString("errorCode");
            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                mRunnable.run(bundle);
            }
        }
        // Forwarded in every case, after the callback when it runs, so the wrapped ack sees the
        // same arguments it would have received directly.
        mDiscoveryAck.ack(errorCodeEnum, bundle, requestId);
    }

    public interface IDiscoveryAckWrapperRunnable {
        void run(Bundle bundle);
    }
}
