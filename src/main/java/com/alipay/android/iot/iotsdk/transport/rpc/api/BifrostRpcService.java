package com.alipay.android.iot.iotsdk.transport.rpc.api;

import java.util.Map;

/**
 * The rpc service of the bifrost transport.
 */
public interface BifrostRpcService {
    void setExtra(RpcExtrasInfo info);

    void setGlobalHeaders(Map<String, String> globalHeaders);
}
