/*
 * Turns the base-info key/value list received for a distribution task into DeviceBaseInfoModel
 * entries. The list is serialized to JSON with fastjson and kept as sdkBaseConfigInfo, and a
 * non-empty "itemId" value is also saved to shared preferences. Change listeners are notified
 * after each processed list and stay registered. One-shot getters are answered at once if JSON
 * exists. Otherwise they are queued, and a 500 ms poll on the main looper answers them once it
 * appears. init must run first for itemId to be saved, because the preferences reference is null
 * until then.
 */
package com.alipay.iotsdk.component.dist.biz.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.iot.iotsdk.transport.schema.DistributionAppQuery;
import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.service.log.Logger;
import com.alipay.iotsdk.common.app.AppInfo;
import com.alipay.iotsdk.component.dist.biz.model.DeviceBaseInfoModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkBaseInfoDistribution {

    public static final String BASE_ITEMID_PROP = "ro.alipayiot.itemid";

    public static final String STATIC_BASE_INFO_ITEMID = "itemId";
    public static final String TAG = "[BaseInfo]:" + SdkBaseInfoDistribution.class.getSimpleName();


    /**
     * The fixed key that change listeners always receive, whatever key a getter asked with.
     */
    public static final String BASE_CONFIG_KEY = "baseConfig";
    public static SdkBaseInfoDistribution distributionAdapter = null;

    /**
     * Lazy creation on the first call, with no locking.
     */
    public static SdkBaseInfoDistribution getInstance() {
        if (distributionAdapter == null) {
            distributionAdapter = new SdkBaseInfoDistribution();
        }
        return distributionAdapter;
    }

    public Context mContext = null;

    /**
     * Empty until a list with at least one usable entry has been processed. The getter and poll
     * paths both treat an empty string as not ready.
     */
    public String sdkBaseConfigInfo = "";

    public Handler mMainHandler = new Handler(Looper.getMainLooper());
    public SharedPreferences mSdkSharedPreference;
    //设备基础信息列表
    public List<DeviceBaseInfoModel> mDeviceBaseInfoList = new CopyOnWriteArrayList<>();

    public RemoteCallbackList<IGetConfigCallback> mCallbackList = new RemoteCallbackList<>();
    public RemoteCallbackList<IConfigChangedCallback> mConfigChangeList = new RemoteCallbackList<>();

    /**
     * The preferences come from AppInfo's context, not from the context passed in, which is only
     * stored. The result is always true.
     */
    public boolean init(Context context) {

        this.mContext = context;

        mSdkSharedPreference = AppInfo.getInstance().getContext().getSharedPreferences("com.alipay.iot.service", Context.MODE_PRIVATE);

        return true;

    }

    public void uninit() {


    }


    //解析baseinfo数据并通知变更
    public void processBaseInfoDistribution(final String taskId, List<DistributionAppQuery.BaseInfo> baseInfo) {
        Logger.e(TAG, "processBaseInfoDistribution, taskId: " + taskId);

        // An empty list returns early: the previous entries and JSON are kept and no listener is
        // notified.
        if (baseInfo.isEmpty()) {

            return;
        }

        // Each processed list replaces the previous entries completely rather than merging with
        // them.
        mDeviceBaseInfoList.clear();
        for (DistributionAppQuery.BaseInfo info : baseInfo) {
            if (info == null) {
                continue;

            }

            String baseInfoConfigKey = info.getKey();
            Logger.e(TAG, "baseInfoConfigKey: " + baseInfoConfigKey);
            //项目id不为空时单独保存
            if (STATIC_BASE_INFO_ITEMID.equals(baseInfoConfigKey)) {
                // An itemId entry with an empty value is skipped entirely: it is neither saved nor
                // added to the list. Other keys are added even when their value is empty.
                if (TextUtils.isEmpty(info.getValue())) {
                    continue;
                }

                String itemId = info.getValue();

                Logger.e(TAG, "processBaseInfoDistribution, itemId: " + itemId);
                if (mSdkSharedPreference != null) {
                    mSdkSharedPreference.edit().putString(STATIC_BASE_INFO_ITEMID, itemId).apply();
                }

            }

            Logger.e(TAG, "baseInfoConfigValue: " + info.getValue());
            DeviceBaseInfoModel deviceBaseInfoModel = new DeviceBaseInfoModel();
            deviceBaseInfoModel.key = baseInfoConfigKey;
            deviceBaseInfoModel.value = info.getValue();
            mDeviceBaseInfoList.add(deviceBaseInfoModel);

        }

        // If every element was null, the list stays empty and the previous JSON is kept. Listeners
        // are still notified below with that old value.
        if (!mDeviceBaseInfoList.isEmpty()) {
            sdkBaseConfigInfo = JSON.toJSONString(mDeviceBaseInfoList);
        }

        // Listeners are notified after every non-empty input, even when the resulting JSON is
        // identical to before.
        dispatchBaseConfigChanged();
    }

    /**
     * IOT sdk基础信息 变更主动通知，也可通过getSdkBaseConfig接口主动获取。
     */
    public int registerBaseConfigChanged(IConfigChangedCallback configChangedCallback) {

        mConfigChangeList.register(configChangedCallback);

        return 0;
    }

    /**
     * 获取基础信息配置，配置尚未就绪时等待就绪后回调。
     */
    public boolean getSdkBaseConfig(String tinaBaseinfo, IGetConfigCallback configCallback) {

        if (TextUtils.isEmpty(sdkBaseConfigInfo)) {

            mCallbackList.register(configCallback);
            localSyncDistributionConfig(tinaBaseinfo);

        } else {

            try {
                configCallback.onConfigCome(true, tinaBaseinfo, sdkBaseConfigInfo);
            } catch (Exception e) {

            }
        }

        return true;
    }

    /**
     * Returns the shared list itself, not a copy, so callers see later updates.
     */
    public List<DeviceBaseInfoModel> getDeviceBaseInfoList() {

        return mDeviceBaseInfoList;
    }

    /**
     * Re-posts itself every 500 ms for as long as the JSON stays empty. There is no limit or
     * cancellation.
     */
    private void localSyncDistributionConfig(final String bootKey) {

        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(sdkBaseConfigInfo)) {
                    localSyncDistributionConfig(bootKey);
                } else {
                    dispatchBaseConfigInfo(bootKey);
                }
            }
        }, 500);
    }


    /**
     * Listeners stay registered. The JSON is read when the post runs, and a failing callback is
     * caught so the others still get the update.
     */
    private void dispatchBaseConfigChanged() {

        Logger.i(TAG, "dispatchBaseConfigChanged");

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteCallbackList remoteCallbackList = mConfigChangeList;
                int bootCount = remoteCallbackList.beginBroadcast();

                while (bootCount > 0) {

                    bootCount--;
                    try {

                        IConfigChangedCallback callback = (IConfigChangedCallback) remoteCallbackList.getBroadcastItem(bootCount);

                        callback.onConfigChanged(BASE_CONFIG_KEY, sdkBaseConfigInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                remoteCallbackList.finishBroadcast();
            }
        });

    }

    /**
     * Unregisters each getter inside the snapshot loop before calling it, so each getter is
     * answered at most once.
     */
    private void dispatchBaseConfigInfo(final String bootKey) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteCallbackList remoteCallbackList = mCallbackList;
                int bootCount = remoteCallbackList.beginBroadcast();

                while (bootCount > 0) {

                    bootCount--;
                    try {

                        IGetConfigCallback callback = (IGetConfigCallback) remoteCallbackList.getBroadcastItem(bootCount);
                        remoteCallbackList.unregister(callback);

                        callback.onConfigCome(true, bootKey, sdkBaseConfigInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                remoteCallbackList.finishBroadcast();
            }
        });
    }


}
