/*
 * Names of the transport parameters carried in BifrostRpcRequest.extParams and the values they
 * take; BifrostRpcStream reads only TIMEOUT.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

/**
 * Names and values of the transport parameters that go with an rpc request.
 */
public class ExtParamsConst {
    public static final String KEY_OPERATION_TYPE = "OPERATIONTYPE";
    public static final String KEY_RETRYABLE = "RETRYABLE";
    public static final String KEY_CONTENT_TYPE = "CONTENTTYPE";
    public static final String KEY_DATA_SIGN = "SIGN";
    public static final String KEY_DIS_COMPRESS = "DISCOMPRESS";
    /**
     * Read by BifrostRpcStream as milliseconds, capped at Integer.MAX_VALUE.
     */
    public static final String KEY_DATA_TIMEOUT = "TIMEOUT";
    public static final String KEY_JAVA_SET_DID = "JAVA_SET_DID";
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_CONTENT_TYPE_PB = "pb";
    public static final String VALUE_CONTENT_TYPE_JSON = "json";
}
