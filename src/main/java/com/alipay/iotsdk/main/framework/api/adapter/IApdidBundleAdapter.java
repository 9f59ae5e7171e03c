package com.alipay.iotsdk.main.framework.api.adapter;

/**
 * Device-id (apdid) part that the host hands to the SDK.
 */
public interface IApdidBundleAdapter {
}
