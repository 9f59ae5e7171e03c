package com.alipay.iotsdk.main.framework.api.general;

/**
 * The SDK's general abilities.
 */
public interface GeneralAPI {
}
