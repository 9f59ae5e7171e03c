package com.alipay.iot.service.sdkmgr;

/**
 * Told whether the SDK came up.
 */
public interface SdkInitialCallback {
    void onSdkInitial(boolean success);
}
