package com.alipay.iot.sdk.xconnect.ack;

import android.os.Bundle;

import com.alipay.iot.sdk.xconnect.ErrorCodeEnum;

/**
 * Answer of the device to an xconnect request.
 */
public interface IxpAck {
    void ack(ErrorCodeEnum errorCodeEnum, Bundle bundle, long requestId);
}
