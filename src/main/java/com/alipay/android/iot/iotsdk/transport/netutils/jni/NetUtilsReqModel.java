package com.alipay.android.iot.iotsdk.transport.netutils.jni;

import java.util.Arrays;

/**
 * An evaluation as the probe runs it: id, type (128 full, 129 lite), parameter and addresses.
 */
public class NetUtilsReqModel {
    public int id;
    public int type;
    public String param;
    public String[] ext;

    @Override
    public String toString() {
        return "NetUtilsReqModel{id=" + id + ", type=" + type + ", param=" + param + ", ext=" + Arrays.toString(ext) + "}";
    }
}
