/*
 * Told whether initialize of the older SDK api succeeded.
 */
package com.alipay.iot.sdk;

public interface InitFinishCallback {
    void initFinished(boolean success);
}
