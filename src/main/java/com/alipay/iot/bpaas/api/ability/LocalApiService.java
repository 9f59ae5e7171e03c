/*
 * Serves the BPaaS API in-process by forwarding each request to an InvocationHandler obtained from
 * LocalHandlerLoader for a bundle URL. init and initV2 register an AppInfo per app id in apps, and
 * startService, stopService and subscribe refuse with E69009 until that entry exists. Each request
 * is wrapped in a runnable handed to execute; the runnable reads the handler at run time and
 * passes a Handler.Callback whose CALLBACK_* messages become the caller's callbacks. When an init
 * reports success, or an initV2 completes, dispatchAppInited flags the AppInfo and notifies the
 * init listeners. IPC listener registration and invokeMethod are not supported and only log or
 * answer E69019.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.bpaas.api.BPaaSInitCallback;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.sdk.api.APIManager;

import java.lang.reflect.InvocationHandler;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalApiService extends AbstractApiService {

    public static final String TAG = "LocalApi";
    /**
     * Message what codes sent back by the handler. CALLBACK_ERROR and CALLBACK_SUCCESS end an init
     * call; CALLBACK_COMPLETE and CALLBACK_ON_EVENT are used by initV2, startService and
     * stopService; CALLBACK_ON_TOPIC is used by subscribe.
     */
    public static final int CALLBACK_ERROR = -1;
    public static final int CALLBACK_SUCCESS = 0;
    public static final int CALLBACK_COMPLETE = 1;
    public static final int CALLBACK_ON_EVENT = 2;
    public static final int CALLBACK_ON_TOPIC = 3;

    // taken from the "bpaasBundleUrl" entry of the init extInfo
    public String bundleUrl;
    /**
     * Assigned by createInvocationHandler and read by each runnable when it runs; if it is still
     * null at that point, the request fails with E69020.
     */
    public InvocationHandler handler;
    /**
     * Listeners are called by dispatchAppInited. Add, remove and dispatch all lock this list, so a
     * registration change waits while a dispatch is running.
     */
    public final List<AppLifecycle.AppInitListener> initListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds one AppInfo per app id, written by init and initV2 and required by subscribe,
     * startService and stopService. ConcurrentHashMap rejects null keys and values, so put with a
     * null appId or info throws NullPointerException.
     */
    public final Map<String, AppInfo> apps = new ConcurrentHashMap<>();
    /**
     * Incremented once per subscribe and startService call. The value only tags log lines and, for
     * startService, the runnable's requestId.
     */
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final AbilityManager eventTracker = new AbilityManager();

    public LocalApiService(Context context) {
        super(context, TAG);
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isMultiProcess() {
        return false;
    }

    @Override
    public void createInvocationHandler() {
        // Uses the bundleUrl recorded by the latest init or initV2 whose extInfo carried one; when
        // none has been recorded, null is passed to the loader.
        handler = LocalHandlerLoader.getInstance().getHandler(context, bundleUrl);
    }

    @Override
    public void addInitListener(AppLifecycle.AppInitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (initListeners) {
            initListeners.add(listener);
        }
    }

    @Override
    public void removeInitListener(AppLifecycle.AppInitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (initListeners) {
            initListeners.remove(listener);
        }
    }

    /**
     * IPC listeners do not apply to the local service, so registration is only logged with E69019
     * and the listener is dropped.
     */
    @Override
    public void addIpcListener(IpcListener listener) {
        LogUtils.warn(tag, "addIpcListener E69019");
    }

    @Override
    public void removeIpcListener(IpcListener listener) {
        LogUtils.warn(tag, "removeIpcListener E69019");
    }

    @Override
    public void subscribe(final String appId, BPaaSRequest request, Bundle extInfo,
                          final BPaaSCallback callback) {
        // The id is taken before validation, so rejected calls also use up a number.
        final int id = requestCounter.incrementAndGet();
        LogUtils.info(tag, "subscribe call appId=" + appId + ", id=" + id + ", callback=" + callback);
        // TextUtils.isEmpty rejects both null and "" with E69003.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.error(tag, "subscribe call fail, appId and serviceCode can not null!! id=" + id
                    + ", appId=" + appId);
            callbackError(CallType.SUBSCRIBE, appId, 1001, "E69003", null, callback);
            return;
        }

        final AppInfo appInfo = appId != null ? apps.get(appId) : null;
        if (appInfo == null) {
            LogUtils.error(tag, "subscribe fail, BPaaSService should init first, appId=" + appId);
            callbackError(CallType.SUBSCRIBE, appId, 1001, "E69009", null, callback);
            return;
        }
        final long startTimestamp = System.currentTimeMillis();
        // The start timestamp goes in first and every entry of appInfo.extInfo follows, so an
        // extInfo key named bpaasStartTimestamp replaces the timestamp.
        final Bundle runtimeParams = new Bundle();
        runtimeParams.putLong("bpaasStartTimestamp", startTimestamp);
        runtimeParams.putAll(appInfo.extInfo);
        execute(new Runnable() {
            @Override
            public void run() {
                // The handler is read at run time, not at submit time, so it reflects any
                // createInvocationHandler call made in between.
                InvocationHandler handler = LocalApiService.this.handler;
                if (handler == null) {
                    callbackError(CallType.SUBSCRIBE, appId, 1001,
                            "E69020", null, callback);
                    return;
                }
                try {
                    // Positional arguments for the target: method name, client info, the topic
                    // callback, appId, the caller's extInfo and the runtime params. Context fills
                    // the proxy slot.
                    handler.invoke(context, null, new Object[]{"subscribe",
                            getClientInfo(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            if (msg == null) {
                                LogUtils.warn(tag, "subscribe invalid message null!");
                                return false;
                            }
                            switch (msg.what) {
                                // Topic messages are not passed to the caller's callback; their
                                // topic, data and extras are posted through ThreadUtils to
                                // TopicDispatcher.
                                case CALLBACK_ON_TOPIC:
                                    final String topic = getParam("__topic__", msg.obj);
                                    final String data = getParam("__data__", msg.obj);
                                    final Bundle extra = getParam("__extra__", msg.obj);
                                    ThreadUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TopicDispatcher.getInstance().dispatch(topic, data, extra);
                                        }
                                    });
                                    LogUtils.info(tag, "subscribe onEvent: eventId= ");
                                    return true;
                                default:
                                    LogUtils.warn(tag, "subscribe unknown message! what=" + msg.what);
                                    return false;
                            }
                        }
                    }, appId, extInfo, runtimeParams});
                } catch (Throwable e) {
                    LogUtils.error(tag, "invoke subscribe error", e);
                    callbackError(CallType.SUBSCRIBE, appId, 1001, "E69021",
                            null, callback);
                }
            }
        });
    }

    @Override
    public void invokeMethod(final String appId, String name, Map<String, Object> args, String options,
                             final BPaaSCallback callback, boolean mtop) {
        // Method invocation is not supported locally, so the callback gets code 1001 with subCode
        // E69019 immediately.
        LogUtils.warn(tag, "invoke E69019");
        callback.onResponse(new BPaaSResponse(1001, "E69019", null, null));
    }

    @Override
    public AppInfo getAppInfo(String appId) {
        if (apps == null || !apps.containsKey(appId)) {
            return null;
        }
        return apps.get(appId);
    }

    @Override
    public String getInitedAppId() {
        // 这里取的是当前持有的 bundle，不代表当前正在运行的唯一的 bundle
        if (apps.isEmpty()) {
            LogUtils.info(tag, "mInitedApps is empty");
            return null;
        }
        // Returns the first key, in the map's iteration order, whose AppInfo is flagged inited.
        // ConcurrentHashMap does not keep insertion order, so when several apps are inited the
        // choice is not tied to which one was inited last. Returns null when apps is empty or no
        // app is inited.
        String lastActiveApp = null;
        for (String appId : apps.keySet()) {
            AppInfo info = apps.get(appId);
            LogUtils.info(tag, "info = " + info);
            if (info != null && info.inited) {
                lastActiveApp = appId;
                break;
            }
        }
        return lastActiveApp;
    }

    @Override
    public String startService(final String appId, final String serviceId, Bundle params,
                               final BPaaSCallback callback) {
        // Only params is consulted for the executor name; the result is null when params has no
        // bpaasExecutor entry.
        final String executor = getExecutorName(params, null);
        final int id = requestCounter.incrementAndGet();
        LogUtils.info(tag, "startService appId=" + appId + ",executor=" + executor +
                ",serviceId=" + serviceId + ",params=" + params + ",id=" + id + ",callback=" + callback);
        final AppInfo appInfo = appId != null ? apps.get(appId) : null;
        if (appInfo == null) {
            LogUtils.error(tag, "startService fail, BPaaSService should init first, appId=" + appId);
            callbackError(CallType.ABCPStart, appId, 1001, "E69009", null,
                    callback);
            // An empty string, not null, signals that no session was started.
            return "";
        }
        final long startTimestamp = System.currentTimeMillis();
        // The session id is created here and returned at once, before the runnable has run, so the
        // caller holds it even if the start later fails.
        final String sessionId = SessionIdGenerator.generate(appId, serviceId);
        // Same merge order as subscribe: session id and timestamp go in first, so appInfo.extInfo
        // entries with those names win.
        final Bundle runtimeParams = new Bundle();
        runtimeParams.putString("bpaasSessionId", sessionId);
        runtimeParams.putLong("bpaasStartTimestamp", startTimestamp);
        runtimeParams.putAll(appInfo.extInfo);
        // A fresh map is shared by the runnable and its callback and passed to callbackResponse or
        // callbackError.
        final Map map = new HashMap();
        final Bundle bundle = params;
        execute(
                new StartServiceRunnable(this, appId, map, callback, id, executor, appInfo,
                        serviceId, bundle, runtimeParams));
        // Tracking happens right after queuing, whether or not the start later succeeds.
        eventTracker.startService(appId, serviceId, params);
        return sessionId;
    }

    @Override
    public void init(final String appId, final AppInfo info, final Bundle extInfo,
                     long initTimeoutMs, final BPaaSInitCallback callback) {
        // For init, the executor name comes from extInfo only.
        String executor = getExecutorName(null, extInfo);
        LogUtils.info(tag, "start init " + info + ", timeout=" + initTimeoutMs
                + ", executor=" + executor
                + ", extInfo=" + extInfo + ", callback=" + callback);
        try {
            // A missing or renamed dependency class throws here and ends init with E69022 before
            // anything is registered.
            checkExternalLibraries();
        } catch (Throwable throwable) {
            callbackInitFail(appId, "E69022", callback);
            return;
        }
        // Carrying over the inited flag keeps a repeated init from notifying listeners again,
        // because dispatchAppInited skips an AppInfo that is already flagged.
        AppInfo old = appId == null ? null : apps.get(appId);
        if (old != null) {
            info.inited = old.inited;
        }
        apps.put(appId, info);
        final long startTimestamp = System.currentTimeMillis();
        if (extInfo != null) {
            // The caller's extInfo is changed in place: it gains the start timestamp and is then
            // handed to the runnable.
            extInfo.putLong("bpaasStartTimestamp", startTimestamp);
            if (extInfo.containsKey("bpaasBundleUrl")) {
                // Only createInvocationHandler reads this value; init itself does not reload the
                // handler.
                this.bundleUrl = extInfo.getString("bpaasBundleUrl", null);
            }
        }
        final String executor1 = executor;
        execute(new InitRunnable(this, appId, callback, info, executor1, extInfo)
        );
        eventTracker.init(context, this, info, true, getClientInfo());
    }

    @Override
    public void initV2(final String appId, final AppInfo info, final Bundle extInfo, long initTimeoutMs, final BPaaSCallback callback) {
        // initV2 mirrors init, but failures go through callbackError with code 1001 and ABCPInit,
        // and the runnable gets a fresh map for its responses.
        String executor = getExecutorName(null, extInfo);
        LogUtils.info(tag, "start initV2 " + info + ", timeout=" + initTimeoutMs
                + ", executor=" + executor
                + ", extInfo=" + extInfo + ", callback=" + callback);
        try {
            checkExternalLibraries();
        } catch (Throwable throwable) {
            callbackError(CallType.ABCPInit, appId, 1001, "E69022",
                    null, callback);
            return;
        }
        AppInfo old = appId == null ? null : apps.get(appId);
        if (old != null) {
            info.inited = old.inited;
        }
        apps.put(appId, info);
        final long startTimestamp = System.currentTimeMillis();
        if (extInfo != null) {
            extInfo.putLong("bpaasStartTimestamp", startTimestamp);
            if (extInfo.containsKey("bpaasBundleUrl")) {
                this.bundleUrl = extInfo.getString("bpaasBundleUrl", null);
            }
        }
        final Map map = new HashMap();
        final String executor1 = executor;
        execute(
                new InitV2Runnable(this, appId, callback, map, info, executor1, extInfo));
        eventTracker.init(context, this, info, true, getClientInfo());
    }

    @Override
    public void stopService(final String sessionId, final String appId, final String serviceId,
                            Bundle params, final BPaaSCallback callback) {
        final String executor = getExecutorName(params, null);

        LogUtils.info(tag, "stopBPaaSService appId=" + appId + ",executor=" + executor +
                ",serviceId=" + serviceId + ",params=" + params + ",sessionId=" + sessionId + ",callback=" + callback);
        // stopService takes no request id and reuses the caller's sessionId rather than generating
        // one.
        final AppInfo appInfo = appId != null ? apps.get(appId) : null;
        if (appInfo == null) {
            LogUtils.error(tag, "stopBPaaSService fail, BPaaSService should init first, appId=" + appId);
            callbackError(CallType.ABCPStop, appId, 1001, "E69009", null,
                    callback);
            return;
        }
        final long startTimestamp = System.currentTimeMillis();
        final Bundle runtimeParams = new Bundle();
        runtimeParams.putString("bpaasSessionId", sessionId);
        runtimeParams.putLong("bpaasStartTimestamp", startTimestamp);
        runtimeParams.putAll(appInfo.extInfo);
        final Map map = new HashMap();
        final Bundle bundle = params;
        execute(
                new StopServiceRunnable(this, appId, map, callback, executor, sessionId, appInfo,
                        serviceId, bundle, runtimeParams));
    }

    /**
     * Returns bundle1's bpaasExecutor, falling back to bundle2's when bundle1 lacks the key or
     * maps it to null. For example, bundle1 {bpaasExecutor=a} with bundle2 {bpaasExecutor=b} gives
     * a. Any exception while reading is logged, and whatever was found so far is returned.
     */
    private String getExecutorName(Bundle bundle1, Bundle bundle2) {
        String executor = null;
        try {
            if (bundle1 != null && bundle1.containsKey("bpaasExecutor")) {
                executor = bundle1.getString("bpaasExecutor");
            }
            if (executor == null && bundle2 != null && bundle2.containsKey("bpaasExecutor")) {
                executor = bundle2.getString("bpaasExecutor");
            }
        } catch (Throwable throwable) {
            LogUtils.exception(tag, throwable);
        }
        return executor;
    }

    /**
     * Throws IllegalStateException if fastjson's JSON class or APIManager cannot be loaded, or if
     * either class name differs from its expected fully qualified name, as happens when a
     * shrinking tool renames classes. Loading errors such as NoClassDefFoundError are caught as
     * Throwable and rethrown as that same exception type.
     */
    private void checkExternalLibraries() {
        // 判断依赖的三方
        String fastJsonFQCN = null;
        try {
            // 检查 fastjson
            fastJsonFQCN = JSON.class.getName();
        } catch (Throwable throwable) {
            LogUtils.error(tag, "checkExternalLibrary fast json not found! check build.gradle dependencies add implementation 'com.alibaba:fastjson:1.1.72.android'");
            throw new IllegalStateException("fast json must be dependencies!");
        }
        if (!TextUtils.equals("com.alibaba.fastjson.JSON", fastJsonFQCN)) {
            LogUtils.error(tag, "checkExternalLibrary fast json must not support proguard");
            throw new IllegalStateException("fast json must be not support proguard!");
        }
        // 检查uniservice
        String uniServiceFQCN = null;
        try {
            uniServiceFQCN = APIManager.class.getName();
        } catch (Throwable throwable) {
            LogUtils.error(tag, "checkExternalLibrary uniservice not found! please check download ABCP sdk version!");
            throw new IllegalStateException("uniservice must be dependencies!");
        }
        if (!TextUtils.equals("com.alipay.iot.sdk.api.APIManager", uniServiceFQCN)) {
            LogUtils.error(tag, "checkExternalLibrary uniservice APIManager must not support proguard!");
            throw new IllegalStateException("uniservice APIManager must be not support proguard!");
        }
    }

    private void dispatchAppInited(AppInfo info) {
        // Setting inited before the loop means a later call for the same AppInfo returns at the
        // check above.
        if (info == null || info.inited) {
            return;
        }
        info.inited = true;
        synchronized (initListeners) {
            for (AppLifecycle.AppInitListener listener : initListeners) {
                listener.onAppInited(info);
            }
        }
    }

    /**
     * Reads code, subCode, subMsg, result and extInfo from a Map payload. A value of the wrong
     * type raises ClassCastException, which is logged and yields null; a non-Map obj also yields
     * null.
     */
    private BPaaSResponse buildResponse(Object obj) {
        if (obj instanceof Map) {
            try {
                Map map = (Map) obj;
                Integer code = (Integer) map.get("code");
                String subCode = (String) map.get("subCode");
                String subMsg = (String) map.get("subMsg");
                Bundle result = (Bundle) map.get("result");
                Map extInfo = (Map) map.get("extInfo");
                return new BPaaSResponse(code, subCode, subMsg, result, extInfo);
            } catch (Throwable e) {
                LogUtils.error(tag, "buildResponse error", e);
            }
        }
        return null;
    }

    /**
     * Returns the value for key when obj is a Map, and null otherwise. The cast to T is unchecked,
     * so a type mismatch does not throw here but where the caller assigns or casts the result.
     */
    private <T> T getParam(String key, Object obj) {
        if (obj instanceof Map) {
            try {
                return (T) ((Map) obj).get(key);
            } catch (Throwable t) {
                LogUtils.warn(tag, "getParams invalid type, key=" + key + ", map=" + obj);
                return null;
            }
        }
        return null;
    }

    /**
     * These static bridges let the runnables and callbacks in this package reach the service's
     * private members.
     */
    public static BPaaSResponse buildResponseFor(LocalApiService apiService, Object obj) {
        return apiService.buildResponse(obj);
    }

    public static Object getParamFor(LocalApiService apiService, String key, Object obj) {
        return apiService.getParam(key, obj);
    }

    public static InvocationHandler getHandler(LocalApiService apiService) {
        return apiService.handler;
    }

    public static void notifyAppInited(LocalApiService apiService, AppInfo info) {
        apiService.dispatchAppInited(info);
    }
}
