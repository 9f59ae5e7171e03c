/*
 * Wraps a RegisterServiceAck so that a Runnable runs first on a fully successful registration.
 * Success means the error enum is DEVICE_SUCCESS and the bundle's "errorCode" string matches its
 * code.
 */
package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

public class RegisterServiceAckWrapper implements IxpAck {
    public RegisterServiceAck mRegisterServiceAck;
    public Runnable mRunnable;

    public RegisterServiceAckWrapper(RegisterServiceAck registerServiceAck, Runnable runnable) {
        this.mRegisterServiceAck = registerServiceAck;
        this.mRunnable = runnable;
    }

    @Override
    public void ack(ErrorCodeEnum errorCodeEnum, Bundle bundle, long requestId) {
        if (ErrorCodeEnum.DEVICE_SUCCESS.equals(errorCodeEnum)) {
            String errorCode = bundle.getString("errorCode");
            if (ErrorCodeEnum.DEVICE_SUCCESS.getCode().equals(errorCode)) {
                mRunnable.run();
            }
        }
        // The wrapped ack is always called last, whether the runnable ran or not.
        mRegisterServiceAck.ack(errorCodeEnum, bundle, requestId);
    }
}
