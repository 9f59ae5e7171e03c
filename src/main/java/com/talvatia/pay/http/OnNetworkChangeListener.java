/*
 * Receives network changes (Ethernet, Wi-Fi), failures of offline-server requests, and the result
 * of every HTTP request.
 */
package com.talvatia.pay.http;

/**
 * 网络变化与请求结果的监听
 */
public interface OnNetworkChangeListener {

    void onNetworkEthChange(boolean isEth);

    void onNetworkHttpWifi(boolean wifi);

    void onNetworkChange(boolean wifi, boolean eth);

    /**
     * 离线服务器请求失败
     */
    void onOfflineError(boolean wifi, boolean eth);

    /**
     * 每一个请求的结果
     */
    void httpResponse(HttpStatus status);
}
