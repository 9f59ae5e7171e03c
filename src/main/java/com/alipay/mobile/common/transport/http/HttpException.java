/*
 * An IOException that carries an int code for a failed transport request, along with its message
 * and an optional cause.
 */
package com.alipay.mobile.common.transport.http;

import java.io.IOException;

/**
 * A failed transport request with its error code.
 */
public class HttpException extends IOException {
    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
