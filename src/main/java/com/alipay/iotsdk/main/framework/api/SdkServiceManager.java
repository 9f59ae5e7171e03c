/*
 * Abstract entry point for the SDK's internal service registry, its init/uninit lifecycle, its
 * network, security and apdid adapters, and its Room database. The single instance is built by
 * reflection from a fixed implementation class name, using the application context. Callers must
 * call createInstance before getInstance, or they get null.
 */
package com.alipay.iotsdk.main.framework.api;

import android.content.Context;
import android.util.Log;

import androidx.room.RoomDatabase;

import com.alipay.iot.service.sdkmgr.SdkInitialCallback;
import com.alipay.iotsdk.main.framework.api.adapter.IApdidBundleAdapter;
import com.alipay.iotsdk.main.framework.api.adapter.INetworkBundleAdapter;
import com.alipay.iotsdk.main.framework.api.adapter.ISecurityBundleAdapter;
import com.alipay.iotsdk.main.framework.api.general.GeneralAPI;
import com.alipay.iotsdk.main.framework.api.sdkinit.SdkInitialService;
import com.alipay.iotsdk.main.framework.api.service.LocalService;
import com.alipay.iotsdk.main.framework.api.service.ServiceDescription;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * SDK 内部使用的管理器类
 */
public abstract class SdkServiceManager {

    public static final String TAG = "SdkServiceManager";

    /**
     * Volatile so that the double-checked read in createInstance sees a fully constructed
     * instance.
     */
    public static volatile SdkServiceManager sInstance = null;

    /**
     * Double-checked locking ensures the constructor runs at most once. If construction fails, the
     * error is logged and sInstance stays null, so a later call tries again.
     */
    public static void createInstance(Context appContext) {
        if (sInstance == null) {
            synchronized (SdkServiceManager.class) {
                if (sInstance == null) {
                    try {
                        Class<?> cls = Class.forName("com.alipay.iotsdk.main.framework.biz.SdkServiceManagerImpl");
                        Constructor<?> constructor = cls.getConstructor(Context.class);
                        sInstance = (SdkServiceManager) constructor.newInstance(appContext);
                    } catch (InvocationTargetException e) {
                        // Unwraps the exception thrown inside the implementation's constructor so
                        // the log shows the real cause rather than the reflection wrapper.
                        Throwable targetException = e.getCause();
                        targetException.printStackTrace();
                        Log.e(TAG, "ServiceManager create failed:" + targetException.getMessage());
                    } catch (Exception e) {
                        Log.e(TAG, "ServiceManager create failed:" + e);
                    }
                }
            }
        }
    }

    public abstract void init();

    /**
     * Does no creation of its own. It returns null until createInstance has succeeded.
     */
    public static SdkServiceManager getInstance() {
        return sInstance;
    }

    /**
     * Finds a registered LocalService by name. The overload below finds it by class. The result is
     * cast to the caller's type T.
     */
    public abstract <T extends LocalService> T getService(String serviceName);

    public abstract <T extends LocalService> T getService(Class<T> clazz);

    public abstract <T extends LocalService> T addService(ServiceDescription serviceDescription);

    public abstract void runRpcServer();

    public abstract void mockCrash(int key);


    /**
     * 设置网络适配服务
     */
    public abstract void setNetworkBundleAdapter(INetworkBundleAdapter service);

    public abstract void setSecurityBundleAdapter(ISecurityBundleAdapter service);

    /**
     * 设置 apdid 服务
     */
    public abstract void setApdidBundleAdapter(IApdidBundleAdapter service);

    /**
     * SDK初始化
     */
    public abstract boolean initSdk(SdkInitialCallback sdkInitialCallback);

    /**
     * SDK反初始化
     */
    public abstract boolean uninitSdk();

    public abstract SdkInitialService getSdkInitialService();
    public abstract RoomDatabase getSDKRoomDatabase();

    /**
     * 暴露通用能力方法接口
     */
    public abstract GeneralAPI getGeneralAPI();
}
