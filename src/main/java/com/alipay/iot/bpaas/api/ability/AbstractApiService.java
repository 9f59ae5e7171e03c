/*
 * Shared base of the api services that link a BPaaS app to the code running its abilities.
 * Subclasses supply the connection, init, service and invoke calls. This class gives them a single
 * worker thread through execute and a main-thread handler for answers. It also has helpers that
 * log and pass responses, events and init outcomes to callbacks, skipping any null callback. The
 * AppLifecycle calls are routed onto invokeMethod and addIpcListener, so a subclass only
 * implements the abstract set.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the BPaaS api services: runs their tasks one after another on a worker thread and hands
 * results and events to the callers.
 */
public abstract class AbstractApiService implements AppLifecycle {

    /**
     * Names the kind of call in log lines and in the message that callbackError builds.
     */
    public enum CallType {
        ABCPInit,
        ABCPStart,
        ABCPStop,
        SUBSCRIBE,
        IoTSdk
    }

    public final Context context;
    public final String tag;
    /**
     * One thread, so queued tasks run in the order they were submitted and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler clientHandler = new Handler(Looper.getMainLooper());

    protected AbstractApiService(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public abstract boolean isConnected();

    public abstract boolean isMultiProcess();

    public abstract void createInvocationHandler();

    public abstract void addInitListener(AppLifecycle.AppInitListener listener);

    public abstract void removeInitListener(AppLifecycle.AppInitListener listener);

    public abstract void addIpcListener(IpcListener listener);

    public abstract void removeIpcListener(IpcListener listener);

    public abstract void subscribe(String appId, BPaaSRequest request, Bundle extInfo, BPaaSCallback callback);

    public abstract void invokeMethod(String appId, String name, Map<String, Object> args, String options,
                                      BPaaSCallback callback, boolean mtop);

    public abstract AppInfo getAppInfo(String appId);

    public abstract String getInitedAppId();

    public abstract String startService(String appId, String serviceId, Bundle params, BPaaSCallback callback);

    public abstract void init(String appId, AppInfo info, Bundle extInfo, long initTimeoutMs, BPaaSInitCallback callback);

    public abstract void initV2(String appId, AppInfo info, Bundle extInfo, long initTimeoutMs, BPaaSCallback callback);

    public abstract void stopService(String sessionId, String appId, String serviceId, Bundle params, BPaaSCallback callback);

    /**
     * The handler that the loaded bundle posts its answers through; it runs on the main thread.
     */
    public Handler getClientInfo() {
        return clientHandler;
    }

    /**
     * Queues task on the worker; the invocation handler is looked up first, so the task sees it.
     */
    public void execute(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker before every task rather than once, so each task sees the
                // result of the lookup.
                createInvocationHandler();
                task.run();
            }
        });
    }

    public void callbackError(CallType callType, String appId, int code, String subCode, Map map, BPaaSCallback callback) {
        // The message is the call type plus the sub code; for example ABCPInit with E69009 gives
        // "ABCPInit failed: E69009". The map goes into the response and is also passed on to
        // callbackResponse.
        callbackResponse(callType, appId, new BPaaSResponse(code, subCode, callType + " failed: " + subCode, null, map),
                map, callback);
    }

    public void callbackResponse(CallType callType, String appId, BPaaSResponse response, Map map, BPaaSCallback callback) {
        // Logged even when no callback is given, so every response leaves a trace.
        LogUtils.info(tag, callType + " response appId=" + appId + ", response=" + response);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public void callbackEvent(CallType callType, String eventId, String data, Bundle extras, BPaaSCallback callback) {
        if (callback != null) {
            callback.onEvent(eventId, data, extras);
        }
    }

    public void callbackInitFail(String appId, String subCode, BPaaSInitCallback callback) {
        // Logged as a warning before the callback runs, whether or not a callback was given.
        LogUtils.warn(tag, "init fail appId=" + appId + ", subCode=" + subCode);
        if (callback != null) {
            callback.onInitFailed(appId, subCode);
        }
    }

    public void callbackInitSuccess(String appId, BPaaSInitCallback callback) {
        if (callback != null) {
            callback.onInitSuccess(appId);
        }
    }

    @Override
    public void addListener(IpcListener listener) {
        addIpcListener(listener);
    }

    /**
     * Tells listener the current connection state right away.
     */
    @Override
    public void registerListener(IpcListener listener) {
        if (isConnected()) {
            // Reports the state at this moment only, with a null argument; this call sends no
            // later changes.
            listener.onConnected(null);
        } else {
            listener.onConnectionFailed(null);
        }
    }

    @Override
    public void sendRequest(String appId, BPaaSRequest request, Bundle extra, BPaaSCallback callback) {
        // Only the request's api is used; its own appId and extra fields give way to the
        // arguments, with null options and mtop off.
        invokeMethod(appId, request.api, BundleUtil.toMap(extra), null, callback, false);
    }

    @Override
    public void invoke(String api, String client, Bundle args, BPaaSCallback callback) {
        // Runs against the app returned by getInitedAppId and passes client as the options string.
        invokeMethod(getInitedAppId(), api, BundleUtil.toMap(args), client, callback, false);
    }
}
