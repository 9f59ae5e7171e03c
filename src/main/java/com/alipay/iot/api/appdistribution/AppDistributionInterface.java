/*
 * Declares what a client can ask of the app distribution service over binder. It can read the auto
 * download and auto install flags, list delivered native apps, start downloads and installs,
 * report tiny app run state, and register or drop callbacks keyed by app id. The nested Stub is
 * the service side. It links itself under DESCRIPTOR, so asInterface, given a binder from the same
 * process, gets that object back through queryLocalInterface.
 */
package com.alipay.iot.api.appdistribution;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;

import java.util.List;

/**
 * Binder interface of the app distribution service. The int methods answer 0 on success.
 */
public interface AppDistributionInterface extends IInterface {
    boolean getAppAutoDownload() throws RemoteException;

    boolean getAppAutoInstall() throws RemoteException;

    boolean getAppDistributionConfig(String key, IGetConfigCallback configCallback) throws RemoteException;

    List<NativeAppInfo> getDeliveryNativeAppList() throws RemoteException;

    int installApplication(String appId, String apkAbsolutePath) throws RemoteException;

    int registerDistributionConfigChanged(String configKey, IConfigChangedCallback callback) throws RemoteException;

    int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback callback) throws RemoteException;

    int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) throws RemoteException;

    int reportTinyAppProRunState(String taskId, TinyAppInfoPro tinyAppInfo) throws RemoteException;

    int reportTinyAppRunState(String taskId, TinyAppInfo tinyAppInfo) throws RemoteException;

    int setAppAutoState(String appId, boolean updateInstallStatus, boolean autoInstall) throws RemoteException;

    int startApplicationDownload(String appId, String apkAbsolutePath) throws RemoteException;

    int unregisterNativeAppHandle(String appId) throws RemoteException;

    int unregisterTinyAppHandle(String appId) throws RemoteException;

    abstract class Stub extends Binder implements AppDistributionInterface {
        public static final String DESCRIPTOR = "com.alipay.iot.api.appdistribution.AppDistributionInterface";

        public Stub() {
            // Without this link queryLocalInterface would not find the stub, and asInterface would
            // answer null even inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind binder when it lives in this process, else null.
         */
        public static AppDistributionInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process holds no local interface for this descriptor, so the
            // result is then null rather than a proxy.
            return local instanceof AppDistributionInterface ? (AppDistributionInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
