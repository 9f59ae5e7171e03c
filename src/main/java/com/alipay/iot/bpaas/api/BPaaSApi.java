package com.alipay.iot.bpaas.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.ability.AbstractApiService;
import com.alipay.iot.bpaas.api.ability.LocalApiService;
import com.alipay.iot.bpaas.api.ability.Logger2;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

/**
 * Entry point of the BPaaS API: an app is inited once, then its services are started by code.
 */
public class BPaaSApi {
    public static final long INIT_TIMEOUT_MS = 30000L;

    private static volatile BPaaSApi sInstance;

    private AbstractApiService service;

    public static BPaaSApi getInstance() {
        if (sInstance == null) {
            synchronized (BPaaSApi.class) {
                if (sInstance == null) {
                    sInstance = new BPaaSApi();
                }
            }
        }
        return sInstance;
    }

    public void setLogger(Logger logger) {
        Logger2.setLogger(logger);
    }

    /**
     * Registers appId with its version and extInfo and starts its init; the outcome reaches callback.
     */
    public synchronized void init(Context context, String appId, String appVersion, Bundle extInfo, BPaaSCallback callback) {
        if (service == null) {
            service = new LocalApiService(context.getApplicationContext());
        }
        Bundle ext = extInfo == null ? new Bundle() : extInfo;
        service.initV2(appId, new AppInfo(appId, appVersion, ext), ext, INIT_TIMEOUT_MS, callback);
    }

    /**
     * Starts serviceCode of appId and returns its session id; "" when the app was not inited, and the
     * callback then gets 1001/E69009.
     */
    public String startBPaaSService(String appId, String serviceCode, Bundle params, BPaaSCallback callback) {
        AbstractApiService current = service;
        if (current == null) {
            callback.onResponse(new BPaaSResponse(1001, "E69009", "BPaaSService should init first", null));
            return "";
        }
        return current.startService(appId, serviceCode, params, callback);
    }
}
