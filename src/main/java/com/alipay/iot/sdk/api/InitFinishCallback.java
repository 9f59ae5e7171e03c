/*
 * Told whether initialize of the SDK api succeeded.
 */
package com.alipay.iot.sdk.api;

public interface InitFinishCallback {
    void initFinished(boolean success);
}
