package com.alipay.iotsdk.main.framework.api.adapter;

/**
 * Network part that the host hands to the SDK.
 */
public interface INetworkBundleAdapter {
}
