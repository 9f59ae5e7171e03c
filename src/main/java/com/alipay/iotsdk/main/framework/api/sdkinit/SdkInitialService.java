package com.alipay.iotsdk.main.framework.api.sdkinit;

/**
 * The SDK's start-up service.
 */
public interface SdkInitialService {
}
