package com.alipay.iotsdk.main.framework.errorcenter;

/**
 * The part of the SDK an error comes from.
 */
public enum ErrorType {
    Sec,
    Net,
    Init
}
