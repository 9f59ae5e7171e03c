package com.alipay.android.iot.iotsdk.transport.rpc.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra settings handed to the rpc service, by name.
 */
public class RpcExtrasInfo {
    public final Map<String, String> extras = new HashMap<>();
}
