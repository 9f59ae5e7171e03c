package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

/**
 * A failed rpc: 5001 the gateway refused the request, 5002 the request could not be made, 5003
 * the gateway could not be reached, 5004 the exchange broke off.
 */
public class BifrostRpcException extends Exception {
    public static final int GATEWAY_ERROR = 5001;
    public static final int BAD_REQUEST = 5002;
    public static final int UNREACHABLE = 5003;
    public static final int IO_ERROR = 5004;

    public final int errorCode;
    public final String errorMessage;

    public BifrostRpcException(int errorCode, String errorMessage, Throwable cause) {
        super(errorCode + ": " + errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
