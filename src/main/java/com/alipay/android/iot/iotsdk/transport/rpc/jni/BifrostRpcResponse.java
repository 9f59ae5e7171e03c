package com.alipay.android.iot.iotsdk.transport.rpc.jni;

import java.util.Map;

/**
 * An rpc response: whether the gateway took the request, its headers and its body.
 */
public class BifrostRpcResponse {
    public final boolean success;
    public final Map<String, String> headers;
    public final byte[] body;

    public BifrostRpcResponse(boolean success, Map<String, String> headers, byte[] body) {
        this.success = success;
        this.headers = headers;
        this.body = body == null ? new byte[0] : body;
    }

    public boolean isSuccess() {
        return success;
    }

    public Map<String, String> getHeadersMap() {
        return headers;
    }
}
