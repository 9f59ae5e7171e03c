/*
 * Immutable pair of an error code and its description, both public and possibly null; toString
 * prints them for logs.
 */
package com.alipay.iotsdk.main.framework.errorcenter;

public class ErrorInfo {
    public final String errCode;
    public final String errDesc;

    public ErrorInfo(String errCode, String errDesc) {
        this.errCode = errCode;
        this.errDesc = errDesc;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errCode=" + errCode + ", errDesc=" + errDesc + "}";
    }
}
