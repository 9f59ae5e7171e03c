/*
 * Carries one startService request to the reflective InvocationHandler and reports only failures
 * to make the call. Results and events arrive through the StartServiceCallback built from this
 * object. A missing handler gives ABCPStart error 1001 with E69020 and a throwing invocation gives
 * E69021, both with the shared map.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

public class StartServiceRunnable implements Runnable {
    public final LocalApiService apiService;
    public final String appId;
    public final Map map;
    public final BPaaSCallback callback;
    /**
     * The id from requestCounter, used only in log lines.
     */
    public final int requestId;
    public final String executor;
    public final AppInfo appInfo;
    public final String serviceId;
    /**
     * bundle is the caller's params; serviceBundle holds the session id, start timestamp and app
     * extInfo assembled by startService.
     */
    public final Bundle bundle;
    public final Bundle serviceBundle;

    public StartServiceRunnable(LocalApiService apiService, String appId, Map map, BPaaSCallback callback, int requestId, String executor1, AppInfo appInfo, String serviceId, Bundle bundle, Bundle serviceBundle) {
        this.apiService = apiService;
        this.appId = appId;
        this.map = map;
        this.callback = callback;
        this.requestId = requestId;
        this.executor = executor1;
        this.appInfo = appInfo;
        this.serviceId = serviceId;
        this.bundle = bundle;
        this.serviceBundle = serviceBundle;
    }

    @Override
    public void run() {
        InvocationHandler handler = LocalApiService.getHandler(apiService);
        if (handler == null) {
            apiService.callbackError(AbstractApiService.CallType.ABCPStart, appId, 1001,
                    "E69020", map, callback);
            return;
        }
        try {
            // Positional order the target expects: method name, client info, callback, executor,
            // appId, app version, serviceId, caller params, runtime params. appInfo.version is
            // read at run time.
            handler.invoke(apiService.context, null, new Object[]{"startService", apiService.getClientInfo(),
                    new StartServiceCallback(StartServiceRunnable.this), executor, appId
                    , appInfo.version, serviceId, bundle, serviceBundle});
        } catch (Throwable e) {
            LogUtils.error(apiService.tag, "invoke startService error, id=" + requestId +
                    ", appId=" + appId, e);
            apiService.callbackError(AbstractApiService.CallType.ABCPStart, appId, 1001,
                    "E69021", map, callback);
        }
    }
}
