/*
 * Performs one legacy init request through the service's reflective InvocationHandler and reports
 * only failures to start it. The actual result arrives later through the InitCallback created
 * here, which reads this runnable's fields.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.app.AppInfo;

import java.lang.reflect.InvocationHandler;

public class InitRunnable implements Runnable {

    public final LocalApiService apiService;
    public final String appId;
    public final BPaaSInitCallback callback;
    public final AppInfo appInfo;
    public final String executor;
    public final Bundle extInfo;

    public InitRunnable(LocalApiService apiService, String appId, BPaaSInitCallback callback, AppInfo appInfo, String executor1, Bundle extInfo) {
        this.apiService = apiService;
        this.appId = appId;
        this.callback = callback;
        this.appInfo = appInfo;
        this.executor = executor1;
        this.extInfo = extInfo;
    }

    @Override
    public void run() {
        InvocationHandler handler = LocalApiService.getHandler(apiService);
        // The handler is read when run executes, not when the runnable is built. When none is set,
        // init fails at once with subCode E69020 and nothing is invoked.
        if (handler == null) {
            LogUtils.info(apiService.tag, "end init fail, subCode=E69020");
            apiService.callbackInitFail(appId, "E69020", callback);
            return;
        }
        try {
            // Arguments are positional: method name, client info, result callback, executor name
            // and extInfo. Context sits in the proxy slot and the Method slot is null. Any
            // Throwable thrown by the call becomes an E69021 failure.
            handler.invoke(apiService.context, null, new Object[]{"init",
                    apiService.getClientInfo(), new InitCallback(InitRunnable.this), executor, extInfo});
        } catch (Throwable e) {
            LogUtils.error(apiService.tag, "end init invoke error", e);
            apiService.callbackInitFail(appId, "E69021", callback);
        }
    }
}
