package com.alipay.iot.sdk.xconnect;

/**
 * Outcome of an xconnect call, with the code the device puts in its answer's "errorCode".
 */
public enum ErrorCodeEnum {
    DEVICE_SUCCESS("0"),
    DEVICE_FAILED("-1");

    private final String code;

    ErrorCodeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
