/*
 * Carries one stop request for an existing session to the reflective InvocationHandler, with
 * StopServiceCallback receiving results and events. A handler missing at run time gives ABCPStop
 * error 1001 with E69020, and a throwing invocation gives E69021, both passing the shared map.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

public class StopServiceRunnable implements Runnable {
    public final LocalApiService apiService;
    public final String appId;
    public final Map map;
    public final BPaaSCallback callback;
    public final String executor;
    public final String sessionId;
    public final AppInfo appInfo;
    public final String serviceId;
    public final Bundle bundle;
    /**
     * stopBundle holds the session id, start timestamp and app extInfo assembled by stopService;
     * bundle is the caller's params.
     */
    public final Bundle stopBundle;

    public StopServiceRunnable(LocalApiService apiService, String appId, Map map, BPaaSCallback callback, String executor, String sessionId, AppInfo appInfo, String serviceId, Bundle bundle, Bundle stopBundle) {
        this.apiService = apiService;
        this.appId = appId;
        this.map = map;
        this.callback = callback;
        this.executor = executor;
        this.sessionId = sessionId;
        this.appInfo = appInfo;
        this.serviceId = serviceId;
        this.bundle = bundle;
        this.stopBundle = stopBundle;
    }

    @Override
    public void run() {
        InvocationHandler handler = LocalApiService.getHandler(apiService);
        if (handler == null) {
            apiService.callbackError(AbstractApiService.CallType.ABCPStop, appId, 1001, "E69020"
                    , map, callback);
            return;
        }
        try {
            // Positional order the target expects: method name, client info, callback, executor,
            // sessionId, appId, app version, serviceId, caller params, runtime params. It differs
            // from startService by the sessionId placed before appId.
            handler.invoke(apiService.context, null, new Object[]{"stopBPaaSService", apiService.getClientInfo(),
                    new StopServiceCallback(StopServiceRunnable.this), executor, sessionId, appId,
                    appInfo.version, serviceId, bundle, stopBundle});
        } catch (Throwable e) {
            LogUtils.error(apiService.tag, "invoke stopBPaaSService error", e);
            apiService.callbackError(AbstractApiService.CallType.ABCPStop, appId, 1001,
                    "E69021", map, callback);
        }
    }
}
