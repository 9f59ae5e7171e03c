package com.alipay.android.iot.iotsdk.transport.rpc.api;

/**
 * Extra settings handed to the rpc service.
 */
public class RpcExtrasInfo {
}
