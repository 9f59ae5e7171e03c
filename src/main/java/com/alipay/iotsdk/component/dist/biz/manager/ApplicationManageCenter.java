/*
 * Tracks app delivery in memory: startApplicationDownload reads an apk's package name and version
 * and records them by appId as DOWNLOADED, and installApplication marks that record COMPLETED,
 * downloading first when the record is missing or points at another path. Each status change goes
 * to the native callback registered for that appId, and a callback that throws RemoteException is
 * dropped. Tiny app run states are stored by task id and forwarded the same way to the tiny
 * callback of their appId. Settings go through SdkSettingPreferences, and config calls go straight
 * to AppDistributionConfig.
 */
package com.alipay.iotsdk.component.dist.biz.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.api.appdistribution.INativeAppHandleCallback;
import com.alipay.iot.api.appdistribution.ITinyAppHandleCallback;
import com.alipay.iot.api.pojo.NativeAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfo;
import com.alipay.iot.api.pojo.TinyAppInfoPro;
import com.alipay.iot.sdk.core.settings.SdkSettingKeys;
import com.alipay.iot.sdk.core.settings.SdkSettingPreferences;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iotsdk.component.dist.api.bean.DeliveryAppInfo;
import com.alipay.iotsdk.component.dist.biz.config.AppDistributionConfig;
import com.alipay.iotsdk.main.framework.api.logger.IoTLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the apps delivered to the device, their handle callbacks and run states, and the
 * auto-download and auto-install settings. The int calls answer 0, or ERROR for a bad argument.
 */
public class ApplicationManageCenter {
    public static final String TAG = "[AMC]: ApplicationManageCenter";
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    private final Context context;
    /**
     * Delivered apps by appId; a new download of the same appId replaces the old record.
     * Concurrent maps let binder threads register, report and read without extra locking.
     */
    private final Map<String, DeliveryAppInfo> deliveredApps = new ConcurrentHashMap<>();
    /**
     * One callback per appId; registering again for the same appId replaces the earlier callback.
     */
    private final Map<String, INativeAppHandleCallback> nativeCallbacks = new ConcurrentHashMap<>();
    private final Map<String, ITinyAppHandleCallback> tinyCallbacks = new ConcurrentHashMap<>();
    /**
     * Last reported run state by task id, not by appId; nothing here ever removes an entry.
     */
    private final Map<String, TinyAppInfo> tinyRunStates = new ConcurrentHashMap<>();

    public ApplicationManageCenter(Context context) {
        this.context = context;
    }

    private SdkSettingPreferences settings() {
        return SdkSettingPreferences.getInstance(context);
    }

    public boolean getAppAutoDownload() {
        SdkSettingKeys.AppSetting key = SdkSettingKeys.AppSetting.APP_AUTO_DOWNLOAD;
        return settings().get(key.getKey(), key.getBool());
    }

    public boolean getAppAutoInstall() {
        SdkSettingKeys.AppSetting key = SdkSettingKeys.AppSetting.APP_AUTO_INSTALL;
        return settings().get(key.getKey(), key.getBool());
    }

    public boolean getAppDistributionConfig(String key, IGetConfigCallback configCallback) {
        return AppDistributionConfig.getInstance().getAppDistributionConfig(key, configCallback);
    }

    public int registerDistributionConfigChanged(String configKey, IConfigChangedCallback callback) {
        return AppDistributionConfig.getInstance().registerDistributionConfigChanged(configKey, callback);
    }

    /**
     * Builds a fresh list on each call, in no guaranteed order; with nothing delivered the list is
     * empty.
     */
    public List<NativeAppInfo> getDeliveryNativeAppList() {
        List<NativeAppInfo> list = new ArrayList<>();
        for (DeliveryAppInfo info : deliveredApps.values()) {
            list.add(new NativeAppInfo(info.getAppId(), info.getPackageName(), info.getVersionName()));
        }
        return list;
    }

    /**
     * Takes in the apk at apkAbsolutePath for appId: it must exist and be an apk; the app then
     * counts as delivered and its callback hears DOWNLOADED.
     */
    public int startApplicationDownload(String appId, String apkAbsolutePath) {
        // readApk returns null for an empty id or path, a path that is not a file, or an archive
        // the package manager cannot parse, and each of these answers ERROR.
        PackageInfo packageInfo = readApk(appId, apkAbsolutePath);
        if (packageInfo == null) {
            return ERROR;
        }
        // The package name and version come from the apk itself, not from the caller.
        DeliveryAppInfo info = new DeliveryAppInfo(appId, packageInfo.packageName, packageInfo.versionName);
        info.setAppStorePath(apkAbsolutePath);
        info.setStatus(DeliveryAppInfo.AppExecuteStatus.DOWNLOADED);
        // The record is stored before notifying, so a callback that reads the delivery list
        // already sees the app.
        deliveredApps.put(appId, info);
        notifyNative(appId, info.getStatus());
        return SUCCESS;
    }

    /**
     * Marks a delivered apk for installing; its callback hears COMPLETED.
     */
    public int installApplication(String appId, String apkAbsolutePath) {
        DeliveryAppInfo info = deliveredApps.get(appId);
        // TextUtils.equals treats two nulls as equal. A path that differs from the stored one
        // forces a fresh download, e.g. installing /a.apk after downloading /b.apk reads /a.apk
        // again, and the callback hears DOWNLOADED, then COMPLETED.
        if (info == null || !TextUtils.equals(info.getAppStorePath(), apkAbsolutePath)) {
            if (startApplicationDownload(appId, apkAbsolutePath) != SUCCESS) {
                return ERROR;
            }
            // Read again because startApplicationDownload stored a new record; after SUCCESS it
            // was just put, and nothing here removes entries.
            info = deliveredApps.get(appId);
        }
        info.setStatus(DeliveryAppInfo.AppExecuteStatus.COMPLETED);
        notifyNative(appId, info.getStatus());
        return SUCCESS;
    }

    private PackageInfo readApk(String appId, String apkAbsolutePath) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apkAbsolutePath) || !new File(apkAbsolutePath).isFile()) {
            IoTLogger.e(TAG, "no apk for " + appId + ": " + apkAbsolutePath);
            return null;
        }
        // Flags 0 asks only for the basic package fields, such as name and version.
        return context.getPackageManager().getPackageArchiveInfo(apkAbsolutePath, 0);
    }

    /**
     * The status is sent as its enum name, e.g. "DOWNLOADED".
     */
    private void notifyNative(String appId, DeliveryAppInfo.AppExecuteStatus status) {
        INativeAppHandleCallback callback = nativeCallbacks.get(appId);
        if (callback != null) {
            try {
                callback.onAppStateChanged(appId, status.name());
            } catch (RemoteException e) {
                // A failed remote call drops the callback, so later changes skip it until the app
                // registers again.
                nativeCallbacks.remove(appId);
            }
        }
    }

    /**
     * An empty appId or a null callback answers ERROR without changing anything.
     */
    public int registerNativeAppHandleCallback(String appId, INativeAppHandleCallback callback) {
        if (TextUtils.isEmpty(appId) || callback == null) {
            return ERROR;
        }
        nativeCallbacks.put(appId, callback);
        return SUCCESS;
    }

    public int registerTinyAppHandleCallback(String appId, ITinyAppHandleCallback callback) {
        if (TextUtils.isEmpty(appId) || callback == null) {
            return ERROR;
        }
        tinyCallbacks.put(appId, callback);
        return SUCCESS;
    }

    public int unregisterNativeAppHandle(String appId) {
        // Also answers ERROR when no callback was registered for appId, so a second unregister of
        // the same id fails.
        return appId != null && nativeCallbacks.remove(appId) != null ? SUCCESS : ERROR;
    }

    public int unregisterTinyAppHandle(String appId) {
        return appId != null && tinyCallbacks.remove(appId) != null ? SUCCESS : ERROR;
    }

    public int reportTinyAppRunState(String taskId, TinyAppInfo tinyAppInfo) {
        if (TextUtils.isEmpty(taskId) || tinyAppInfo == null) {
            return ERROR;
        }
        tinyRunStates.put(taskId, tinyAppInfo);
        // The lookup uses the info's appId, not taskId; a state for an app with no callback is
        // still stored and still answers SUCCESS.
        ITinyAppHandleCallback callback = tinyCallbacks.get(tinyAppInfo.appId);
        if (callback != null) {
            try {
                callback.onAppStateChanged(tinyAppInfo.appId, tinyAppInfo.state);
            } catch (RemoteException e) {
                tinyCallbacks.remove(tinyAppInfo.appId);
            }
        }
        return SUCCESS;
    }

    public int reportTinyAppProRunState(String taskId, TinyAppInfoPro tinyAppInfo) {
        // The TinyAppInfoPro is handled as a TinyAppInfo, so it is stored and forwarded exactly
        // like a plain run state.
        return reportTinyAppRunState(taskId, tinyAppInfo);
    }

    /**
     * With updateInstallStatus, autoInstall becomes the auto-install setting of appId's updates.
     */
    public int setAppAutoState(String appId, boolean updateInstallStatus, boolean autoInstall) {
        if (TextUtils.isEmpty(appId)) {
            return ERROR;
        }
        if (updateInstallStatus) {
            // The key is the setting key plus "_" and appId, one entry per app; when
            // updateInstallStatus is false nothing is written, but SUCCESS is still returned.
            settings().put(SdkSettingKeys.AppSetting.UPDATE_AUTO_INSTALL.getKey() + "_" + appId, autoInstall);
        }
        return SUCCESS;
    }
}
