/*
 * Sends network-quality evaluation requests through NetUtilsOps and hands each asynchronous result
 * back to the caller's callback, matched by task id. The constructor registers a listener with the
 * JNI callback singleton and passes it this manager. Each evaluate call takes a new id, stores the
 * user callback under that id, then sends. A result arriving through onFinish removes and fires
 * the matching callback. The id counter and callbackMap are shared by all callers, and init
 * separately activates a class loaded by name.
 */
package com.alipay.android.iot.iotsdk.transport.netutils.biz;

import com.alipay.android.iot.iotsdk.transport.common.CommonUtil;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsCallback;
import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsReqInfo;
import com.alipay.android.iot.iotsdk.transport.netutils.api.NetUtilsResultInfo;
import com.alipay.android.iot.iotsdk.transport.netutils.jni.NetUtilsNativeJniCallbacks;
import com.alipay.android.iot.iotsdk.transport.netutils.jni.NetUtilsReqModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetUtilsManagerImpl implements NetUtilsManager {
    public static final String TAG = "NetUtilsManagerImpl";
    /**
     * Checked with ">" before registering, so with 64 callbacks pending a request is still
     * accepted and up to 65 can be pending; only the next one is refused.
     */
    public static final int        CONCUR_MAX_NUM = 64;
    public static final String K_BIFROST_SDT_CLASS = "com.alipay.mars.sdt.SdtLogic";
    /**
     * Maps task id to callback; an entry is removed when its result arrives or when sending fails.
     */
    public Map<Integer, NetUtilsCallback> callbackMap;
    /**
     * Next id to hand out; it starts at 1 because the evaluate methods return 0 to mean failure.
     */
    public int mapId = 1;
    public boolean initialized = false;

    public NetUtilsManagerImpl() {
        callbackMap = new ConcurrentHashMap<>(4);
        NetUtilsNativeJniCallbacks.getInstance().setCallbackListener(new NetUtilsCallbackListenerImpl(this));
    }

    private NetUtilsReqModel buildReqModel(NetUtilsReqInfo userReq) {
        NetUtilsReqModel req = new NetUtilsReqModel();
        req.param = userReq.getReqParam();
        // With no addresses the list converts to null, no request is built, and the evaluate
        // methods return 0.
        req.ext = CommonUtil.convertStringListToStrings(userReq.getReqAddrs());
        // must have user input ip
        if (req.ext == null)
            return null;
        // Allocation is locked so concurrent callers get distinct ids; after overflow the counter
        // runs through negative values, and when it reaches 0 it is reset to 1, so 0 is never
        // issued while negative ids can be.
        synchronized (this) {
            req.id = mapId++;
            if (mapId == 0)
                mapId = 1; // 0 is error
        }
        return req;
    }

    private synchronized void registerCallback(int id, NetUtilsCallback callback) {
        if (callback == null)
            return;

        // If the id is already present, the first callback is kept and the new one is dropped.
        if (!callbackMap.containsKey(id)) {
            callbackMap.put(id, callback);
        }
    }

    private synchronized void runCallbacks(NetUtilsResultInfo result) {
        int id = result.getTaskid();
        // Removing before calling makes each callback fire at most once; a result with an unknown
        // or already handled id is only logged.
        NetUtilsCallback callback = callbackMap.remove(id);
        if (callback != null)
            callback.onFinish(result);
        else
            LogUtil.error(TAG, "[runCallbacks] no callback for task " + id);
    }

    private synchronized void unRegisterCallback(int id) {
        callbackMap.remove(id);
    }

    @Override
    public int evaluateNetQuality(NetUtilsReqInfo userReq) {
        // Returns the task id on success, otherwise 0; an id is used up even when the request is
        // then refused for capacity.
        NetUtilsReqModel req = buildReqModel(userReq);
        if(req == null) {
            return 0;
        }
        if (callbackMap.size() > CONCUR_MAX_NUM) {
            LogUtil.error(TAG,  "[evaluateNetQuality] too many request");
            return 0;
        }
        // This is the only difference from evaluateNetQualityLite, which uses TYPE_LITE.
        req.type = NetUtilsOps.TYPE_FULL;
        LogUtil.info(TAG, "[evaluateNetQuality]" + req.toString());
        registerCallback(req.id, userReq.getResultCallback());
        // Only a positive return from sendRequest counts as sent; on failure the callback is
        // removed again so no entry waits for a result that will never come.
        if (NetUtilsOps.sendRequest(req) > 0) {
            LogUtil.info(TAG, "[evaluateNetQuality] sendRequest OK");
            return req.id;
        }
        unRegisterCallback(req.id);
        LogUtil.info(TAG, "[evaluateNetQuality] sendRequest Error");
        return 0;
    }

    @Override
    public int evaluateNetQualityLite(NetUtilsReqInfo userReq) {
        NetUtilsReqModel req = buildReqModel(userReq);
        if(req == null) {
            return 0;
        }
        if (callbackMap.size() > CONCUR_MAX_NUM) {
            LogUtil.error(TAG,  "[evaluateNetQualityLite] too many request");
            return 0;
        }
        // Same flow as evaluateNetQuality with the lite request type.
        req.type = NetUtilsOps.TYPE_LITE;
        LogUtil.info(TAG, "[evaluateNetQualityLite]" + req.toString());
        registerCallback(req.id, userReq.getResultCallback());
        if (NetUtilsOps.sendRequest(req) > 0) {
            LogUtil.info(TAG, "[evaluateNetQualityLite] sendRequest OK");
            return req.id;
        }
        unRegisterCallback(req.id);
        LogUtil.info(TAG, "[evaluateNetQualityLite] sendRequest Error");
        return 0;
    }

    @Override
    public void init() {
        // Unlocked fast path; the second check inside the class lock stops two threads from both
        // activating.
        if (initialized) {
            return;
        }

        synchronized (NetUtilsManagerImpl.class) {
            if (initialized) {
                return;
            }

            try {
                Class<?> clazz = Class.forName(K_BIFROST_SDT_CLASS);
                java.lang.reflect.Method m = clazz.getMethod("activate");
                m.invoke(null);
                // Set only after activate succeeds, so a failed load or call lets a later init try
                // again.
                initialized = true;
            } catch (Throwable e) {
                //载入或者反射失败
                LogUtil.error(TAG, "[activate] " + e.toString());
            }
        }
        // Logged whether or not activation succeeded.
        LogUtil.info(TAG, "[init] Finished.");
    }

    @Override
    public void onFinish(NetUtilsResultInfo netUtilsResultInfo) {
        runCallbacks(netUtilsResultInfo);
    }
}
