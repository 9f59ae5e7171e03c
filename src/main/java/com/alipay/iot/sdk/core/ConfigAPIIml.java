package com.alipay.iot.sdk.core;

import com.alipay.iot.sdk.config.ConfigAPI;

/**
 * The IoT SDK's settings api.
 */
public class ConfigAPIIml implements ConfigAPI {
}
