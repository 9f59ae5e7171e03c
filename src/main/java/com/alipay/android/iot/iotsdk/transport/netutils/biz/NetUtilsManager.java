package com.alipay.android.iot.iotsdk.transport.netutils.biz;

import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsReqInfo;
import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsResultInfo;

/**
 * Evaluates the quality of the network to given addresses. The evaluate calls return the task id,
 * or 0 when the request was not taken; the result reaches the request's callback.
 */
public interface NetUtilsManager {
    void init();

    int evaluateNetQuality(NetUtilsReqInfo userReq);

    int evaluateNetQualityLite(NetUtilsReqInfo userReq);

    void onFinish(NetUtilsResultInfo netUtilsResultInfo);
}
