package com.alipay.iotsdk.main.framework.api.adapter;

/**
 * Security part that the host hands to the SDK.
 */
public interface ISecurityBundleAdapter {
}
