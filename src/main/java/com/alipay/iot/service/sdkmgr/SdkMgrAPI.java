package com.alipay.iot.service.sdkmgr;

/**
 * SDK management part of the IoT service.
 */
public interface SdkMgrAPI {
}
