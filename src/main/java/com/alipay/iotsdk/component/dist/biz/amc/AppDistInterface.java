/*
 * A Binder stub that serves the app-distribution interface to other processes. It holds no logic
 * of its own: every interface method passes its arguments straight to an ApplicationManageCenter
 * and returns that result unchanged. The process-wide instance is created once through
 * createInstance and read through getInstance. usingManagerCenter has to be called before any
 * remote call arrives, because every method dereferences managerCenter and would throw a
 * NullPointerException while it is still null.
 */
package com.alipay.iotsdk.component.dist.biz.amc;

import android.content.Context;

import com.alipay.iot.api.appdistribution.AppDistributionInterface;
import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iotsdk.component.dist.biz.manager.ApplicationManageCenter;
import com.alipay.iotsdk.main.framework.api.logger.IoTLogger;

import java.util.List;

public class AppDistInterface extends AppDistributionInterface.Stub {

    public static final String TAG = "[AMC]: " + AppDistInterface.class.getSimpleName();

    /**
     * Marked volatile so the double-checked locking in createInstance publishes a fully
     * constructed instance to threads that skip the synchronized block.
     */
    public static volatile AppDistInterface appDistributionInterface;

    public Context mContext;
    public ApplicationManageCenter managerCenter;

    /**
     * Only the first call's context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static AppDistInterface createInstance(Context context) {
        if (appDistributionInterface == null) {

            synchronized (AppDistInterface.class) {
                if (appDistributionInterface == null) {
                    appDistributionInterface = new AppDistInterface(context);
                }
            }
        }

        return appDistributionInterface;
    }

    /**
     * Returns null if createInstance has not run yet.
     */
    public static AppDistInterface getInstance() {

        return appDistributionInterface;
    }

    /**
     * Sets or replaces the delegate that all interface calls use. No lock is taken, so calls that
     * are already running keep whichever reference they read.
     */
    public void usingManagerCenter(ApplicationManageCenter applicationManageCenter) {
        IoTLogger.i(TAG, " usingManagerCenter applicationManageCenter");
        managerCenter = applicationManageCenter;
    }

    /**
     * Keeps the context, but none of the shown methods read it.
     */
    public AppDistInterface(Context context) {
        IoTLogger.i(TAG, " AppDistributionInterface onCreate");

        mContext = context;
    }

    @Override
    public boolean getAppAutoDownload() {
        return managerCenter.getAppAutoDownload();
    }

    @Override
    public boolean getAppAutoInstall() {
        return managerCenter.getAppAutoInstall();
    }

    @Override
    public boolean getAppDistributionConfig(String key, IGetConfigCallback configCallback) {
        IoTLogger.i(TAG, " getAppDistributionConfig key " + key + ", callback: " + configCallback);
        return managerCenter.getAppDistributionConfig(key, configCallback);
    }

    @Override
    public List<NativeAppInfo> getDeliveryNativeAppList() {
        return managerCenter.getDeliveryNativeAppList();
    }

    /**
     * Here and below, the int results are the manager's status codes passed back to the remote
     * caller as they are.
     */
    @Override
    public int installApplication(String appId, String apkAbsolutePath) {

        return managerCenter.installApplication(appId, apkAbsolutePath);

    }

    @Override
    public int registerDistributionConfigChanged(String configKey, IConfigChangedCallback configChangedCallback) {

        return managerCenter.registerDistributionConfigChanged(configKey, configChangedCallback);
    }

    @Override
    public int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback nativeAppHandleCallback) {

        return managerCenter.registerNativeAppHandleCallback(appId, nativeAppHandleCallback);
    }

    @Override
    public int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback tinyAppHandleCallback) {

        return managerCenter.registerTinyAppHandleCallback(appId, tinyAppHandleCallback);
    }

    @Override
    public int reportTinyAppProRunState(String taskId, TinyAppInfoPro tinyAppInfo) {

        return managerCenter.reportTinyAppProRunState(taskId, tinyAppInfo);
    }

    @Override
    public int reportTinyAppRunState(String taskId, TinyAppInfo tinyAppInfo) {

        return managerCenter.reportTinyAppRunState(taskId, tinyAppInfo);
    }

    @Override
    public int setAppAutoState(String appId, boolean updateInstallStatus, boolean autoInstall) {

        return managerCenter.setAppAutoState(appId, updateInstallStatus, autoInstall);
    }

    @Override
    public int startApplicationDownload(String appId, String apkAbsolutePath) {

        return managerCenter.startApplicationDownload(appId, apkAbsolutePath);
    }

    @Override
    public int unregisterNativeAppHandle(String appId) {

        return managerCenter.unregisterNativeAppHandle(appId);
    }

    @Override
    public int unregisterTinyAppHandle(String appId) {

        return managerCenter.unregisterTinyAppHandle(appId);
    }
}
