/*
 * Holds one decoded native reply: the error code, properties text and trailing external bytes;
 * toString feeds debug logs.
 */
package com.alipay.deviceid.apdid.scp;

import java.util.Arrays;

public final class ScpFrameworkResult {
    public byte[] external;
    public int error = 0;
    public String properties;

    @Override
    public final String toString() {
        return "ScpFrameworkResult{" + "error=" + error + ", properties='" + properties + '\'' + ", external=" + Arrays
                .toString(external) + '}';
    }
}
