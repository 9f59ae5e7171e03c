package com.alipay.iot.bpaas.api;

/**
 * Outcome of BPaaS init for one app.
 */
public interface BPaaSInitCallback {
    void onInitSuccess(String appId);

    void onInitFailed(String appId, String subCode);
}
