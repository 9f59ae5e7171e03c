/*
 * Runs one initV2 request through the service's reflective InvocationHandler, with InitV2Callback
 * carrying the later result. A failure to start is reported as an ABCPInit error with code 1001.
 * The subCode is E69020 when no handler is set at run time and E69021 when the invocation throws.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

public class InitV2Runnable implements Runnable {

    public final LocalApiService apiService;
    public final String appId;
    public final BPaaSCallback callback;
    /**
     * Passed unchanged to callbackResponse and callbackError; LocalApiService supplies a fresh
     * empty HashMap for each call.
     */
    public final Map map;
    public final AppInfo appInfo;
    public final String executor;
    public final Bundle extInfo;

    public InitV2Runnable(LocalApiService apiService, String appId, BPaaSCallback callback, Map map, AppInfo appInfo, String executor1, Bundle extInfo) {
        this.apiService = apiService;
        this.appId = appId;
        this.callback = callback;
        this.map = map;
        this.appInfo = appInfo;
        this.executor = executor1;
        this.extInfo = extInfo;
    }

    @Override
    public void run() {
        InvocationHandler handler = LocalApiService.getHandler(apiService);
        if (handler == null) {
            LogUtils.info(apiService.tag, "end init fail, subCode=E69020");
            apiService.callbackError(AbstractApiService.CallType.ABCPInit, appId, 1001,
                    "E69020", null, callback);
            return;
        }
        try {
            // The target reads arguments by position: method name, client info, result callback,
            // executor name, extInfo. Context fills the proxy slot and the Method slot is null.
            handler.invoke(apiService.context, null, new Object[]{"initV2",
                    apiService.getClientInfo(), new InitV2Callback(InitV2Runnable.this),
                    executor, extInfo});
        } catch (Throwable e) {
            LogUtils.error(apiService.tag, "end init invoke error", e);
            apiService.callbackError(AbstractApiService.CallType.ABCPInit, appId, 1001,
                    "E69021", map, callback);
        }
    }
}
