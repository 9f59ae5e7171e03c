package com.alipay.android.iot.iotsdk.transport.netutils.api;

import java.util.List;

/**
 * A network quality evaluation: the addresses to probe ("host" or "host:port"), a parameter
 * string, and the callback for the result.
 */
public class NetUtilsReqInfo {
    private final String reqParam;
    private final List<String> reqAddrs;
    private final NetUtilsCallback resultCallback;

    public NetUtilsReqInfo(String reqParam, List<String> reqAddrs, NetUtilsCallback resultCallback) {
        this.reqParam = reqParam;
        this.reqAddrs = reqAddrs;
        this.resultCallback = resultCallback;
    }

    public String getReqParam() {
        return reqParam;
    }

    public List<String> getReqAddrs() {
        return reqAddrs;
    }

    public NetUtilsCallback getResultCallback() {
        return resultCallback;
    }
}
