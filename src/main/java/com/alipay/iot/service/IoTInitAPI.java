/*
 * Holds one process-wide set of IoT service API objects and adapters supplied by the host app.
 * getInstance(Context) builds the single instance on its first call, creating the SDK-manager,
 * OTA, inspect and collection implementations. The error-bundle and adapter slots stay null until
 * their setters are called. The native library loads when the class is initialized, before any
 * instance exists.
 */
package com.alipay.iot.service;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.service.adapter.IApdidAdapter;
import com.alipay.iot.service.adapter.INetworkAdapter;
import com.alipay.iot.service.adapter.ISecurityAdapter;
import com.alipay.iot.service.coll.CollectionAPI;
import com.alipay.iot.service.coll.CollectionAPIImpl;
import com.alipay.iot.service.errorcenter.IErrorContentProviderBundle;
import com.alipay.iot.service.inspect.InspectAPI;
import com.alipay.iot.service.inspect.InspectAPIImpl;
import com.alipay.iot.service.ota.OTAAPI;
import com.alipay.iot.service.ota.OTAAPIImpl;
import com.alipay.iot.service.sdkmgr.SdkMgrAPI;
import com.alipay.iot.service.sdkmgr.SdkMgrAPIImpl;

/**
 * IoT SDK 全局, 在这里暴露只能使用全局变量处理的函数.
 */
public class IoTInitAPI {

    public static final String TAG = IoTInitAPI.class.getSimpleName();

    public SdkMgrAPI iotsdkMgrApi = null;

    public InspectAPI inspect = null;
    public CollectionAPI collection = null;

    public OTAAPI otaAPI = null;

    public IErrorContentProviderBundle errorContentProviderBundle;
    public IApdidAdapter apdidAdapterImpl;
    public INetworkAdapter networkAdapterImpl;
    public ISecurityAdapter securityAdapterImpl;

    public Context context;

    static {
        // Runs once at class initialization; if the library cannot be found, the class fails to
        // load with UnsatisfiedLinkError.
        System.loadLibrary("IoTSdkJni");
    }


    public IoTInitAPI(Context context) {
        Log.e(TAG, "init start");
        this.context = context;

        // Only the SDK-manager and OTA implementations receive the context; inspect and collection
        // are built without one.
        iotsdkMgrApi = new SdkMgrAPIImpl(context);
        otaAPI = new OTAAPIImpl(context);

        inspect = new InspectAPIImpl();
        collection = new CollectionAPIImpl();

        Log.e(TAG, "init end");
    }

    /**
     * Volatile, so the double-checked lock in getInstance(Context) publishes a fully constructed
     * instance to other threads.
     */
    public static volatile IoTInitAPI sInstance = null;

    public static IoTInitAPI getInstance() {
        // Returns null until getInstance(Context) has run once.
        return sInstance;
    }

    /**
     * get IoTInitAPI instance
     * @return IoTInitAPI instance
     */
    public static IoTInitAPI getInstance(Context context) {
        // The context from the first call is kept; contexts passed on later calls are ignored
        // because the instance already exists.
        if (sInstance == null) {
            synchronized (IoTInitAPI.class) {
                if (sInstance == null) {
                    sInstance = new IoTInitAPI(context);
                }
            }
        }

        return sInstance;
    }

    public SdkMgrAPI getSdkMgrAPI() {
        return iotsdkMgrApi;
    }

    public InspectAPI getInspect() {
        return inspect;
    }


    public CollectionAPI getCollection() {
        return collection;
    }

    public OTAAPI getOtaAPI() {
        return otaAPI;
    }

    public void setErrorContentProviderBundle(IErrorContentProviderBundle errorContentProviderBundle) {
        this.errorContentProviderBundle = errorContentProviderBundle;
    }

    public IErrorContentProviderBundle getErrorContentProviderBundle() {
        return errorContentProviderBundle;
    }

    /**
     * Returns whatever context was passed on the first getInstance call, which need not be the
     * application context.
     */
    public Context getApplicationContext() {
        return context;
    }

    public IApdidAdapter getApdidAdapterImpl() {
        return apdidAdapterImpl;
    }

    public void setApdidAdapterImpl(IApdidAdapter apdidAdapterImpl) {
        this.apdidAdapterImpl = apdidAdapterImpl;
    }

    public INetworkAdapter getNetworkAdapterImpl() {
        return this.networkAdapterImpl;
    }

    public void setNetworkAdapterImpl(INetworkAdapter impl) {
        this.networkAdapterImpl = impl;
    }

    public ISecurityAdapter getSecurityAdapterImpl() {
        return securityAdapterImpl;
    }

    public void setSecurityAdapterImpl(ISecurityAdapter securityAdapterImpl) {
        this.securityAdapterImpl = securityAdapterImpl;
    }
}
