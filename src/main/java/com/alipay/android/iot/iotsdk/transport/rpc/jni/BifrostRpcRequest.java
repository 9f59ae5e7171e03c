package com.alipay.android.iot.iotsdk.transport.rpc.jni;

/**
 * An rpc request as the bifrost transport sends it: body, headers and transport parameters, the
 * last two as name, value, name, value, ...
 */
public class BifrostRpcRequest {
    public byte[] body;
    public String[] headersStrings;
    public String[] extParams;
}
