/*
 * Keeps the distribution boot configuration as one string and delivers it to clients in two ways.
 * First, one-shot getters: a get request is answered at once if the configuration is present.
 * Otherwise the callback is queued and a single 500 ms poll on the main looper waits for
 * doDistributionConfig to fill the string, then answers every queued getter once. Second, change
 * listeners: these stay registered and are told about every new, different configuration under the
 * most recently requested key. All broadcasts run as posts on the main thread, so the broadcasts
 * never overlap.
 */
package com.alipay.iotsdk.component.dist.biz.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.service.log.Logger;

public class AppDistributionConfig {

    public static final String BOOT_WIZARD_KEY = "bootWizard";

    public static final int WIZARD_LOGIC_COMMON_ERR_CODE = 0;

    public static final int WIZARD_NETWORK_ERR_CODE = 100;

    public static final int WIZARD_SERVICE_ERR_CODE = 200;


    public static final int WIZARD_LINK_ERR_CODE = 666;

    public static final int WIZARD_SERVICE_LIMIT_CODE = 300;

    public static final String WIZARD_ERR_CODE_OK = "F4000";
    public static final String WIZARD_ERR_CODE_GENERAL = "F4001";
    public static final String WIZARD_ERR_CODE_SIGN = "F4002";

    public static final String WIZARD_ERR_CODE_NETWORK = "F4003";

    public static final String WIZARD_ERR_SERVER_ERROR = "F6666";
    public static final String WIZARD_ERR_CODE_LIMITED = "F1007";

    public static final int SERVER_MOSN_LIMIT_EXCEPTION = 1007;

    public static final String TAG = "[DistributionConfig]:" + AppDistributionConfig.class.getSimpleName();

    public static AppDistributionConfig distributionConfig = null;

    /**
     * Creates the instance on the first call, without any locking.
     */
    public static AppDistributionConfig getInstance() {

        if (distributionConfig == null) {
            distributionConfig = new AppDistributionConfig();
        }

        return distributionConfig;
    }

    public Context mContext;
    /**
     * Stays empty until the first getAppDistributionConfig call. While it is empty,
     * doDistributionConfig stores new content but notifies no change listeners.
     */
    public String mBootKey = "";
    /**
     * An empty string means no configuration has arrived yet. Both the get path and the poll test
     * for emptiness. doDistributionConfig never stores an empty value, so once this field is set
     * it never becomes empty again.
     */
    public String distributionBootConfig = "";

    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending one-shot getters are registered with their key as the cookie so each is answered
     * with its own key. mConfigChangeList holds listeners that stay registered.
     */
    public RemoteCallbackList<IGetConfigCallback> mCallbackList = new RemoteCallbackList<>();
    public RemoteCallbackList<IConfigChangedCallback> mConfigChangeList = new RemoteCallbackList<>();

    /**
     * Guarded by this object's monitor. It is true while a polling chain is pending, so concurrent
     * getters start at most one chain.
     */
    private boolean mPolling = false;

    public void init(Context context) {
        mContext = context;

        Logger.i(TAG, "init DistributionConfig " + distributionBootConfig);
    }

    /**
     * 获取到配置数据后触发的事件
     *
     * @param configContent
     */
    public void doDistributionConfig(final String configContent) {

        Logger.e(TAG, "mBootKey: " + mBootKey);

        Logger.e(TAG, "doDistributionConfig: " + configContent);
        Logger.e(TAG, "current distributionBootConfig: " + distributionBootConfig);

        if (TextUtils.isEmpty(configContent))
            return;

        if (configContent.equals(distributionBootConfig)) {

            return;
        }
        distributionBootConfig = configContent;

        if (!TextUtils.isEmpty(mBootKey)) {
            dispatchDistributionConfigChanged(mBootKey);
        }

    }

    public String getDistributionBootConfig() {
        return distributionBootConfig;
    }

    /**
     * 配置变更主动通知，也可通过getAppDistributionConfig接口主动获取。
     */
    public int registerDistributionConfigChanged(String configKey, IConfigChangedCallback configChangedCallback) {

        mConfigChangeList.register(configChangedCallback);

        return 0;
    }

    /**
     * 获取配置，配置尚未就绪时等待就绪后回调。
     */
    public boolean getAppDistributionConfig(String key, IGetConfigCallback configCallback) {

        mBootKey = key;

        if (TextUtils.isEmpty(distributionBootConfig)) {

            mCallbackList.register(configCallback, key);

            // Only one 500 ms polling chain runs at a time while the configuration is empty.
            synchronized (this) {
                if (!mPolling) {
                    mPolling = true;
                    localSyncDistributionConfig(mBootKey);
                }
            }

        } else {

            try {
                configCallback.onConfigCome(true, key, distributionBootConfig);
            } catch (Exception e) {

            }
        }

        return true;
    }

    /**
     * Re-posts itself every 500 ms on the main looper while the configuration is empty. Once it is
     * set, it broadcasts to every registered getter using the key that getter registered with.
     */
    private void localSyncDistributionConfig(final String bootKey) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(distributionBootConfig)) {
                    localSyncDistributionConfig(bootKey);
                } else {
                    synchronized (AppDistributionConfig.this) {
                        mPolling = false;
                    }
                    // The flag is cleared under the same monitor that getAppDistributionConfig
                    // uses, before dispatching, so the test-and-set there never sees a stale true.
                    dispatchDistributionConfig(bootKey);
                }
            }
        }, 500);
    }

    /**
     * The bootKey parameter is not read here. Each getter gets the key stored as its cookie, and
     * each getter is unregistered as it is answered, so it fires only once.
     */
    private void dispatchDistributionConfig(final String bootKey) {

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteCallbackList remoteCallbackList = mCallbackList;
                // The count comes from the snapshot that beginBroadcast takes, so unregistering
                // inside the loop does not shift the indices. Items are visited from the last one
                // down to index 0. finishBroadcast must follow, and because every broadcast is
                // posted to the same main thread, two broadcasts never overlap.
                int bootCount = remoteCallbackList.beginBroadcast();

                while (bootCount > 0) {

                    bootCount--;
                    try {

                        IGetConfigCallback callback = (IGetConfigCallback) remoteCallbackList.getBroadcastItem(bootCount);
                        String callbackKey = (String) remoteCallbackList.getBroadcastCookie(bootCount);
                        remoteCallbackList.unregister(callback);

                        callback.onConfigCome(true, callbackKey, distributionBootConfig);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                remoteCallbackList.finishBroadcast();
            }
        });
    }

    /**
     * Listeners stay registered. The configuration is read when the post runs, not when it is
     * queued, so two quick changes can deliver the newer value twice.
     */
    private void dispatchDistributionConfigChanged(final String bootKey) {

        Logger.i(TAG, "dispatchDistributionConfigChanged key: " + bootKey);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                RemoteCallbackList remoteCallbackList = mConfigChangeList;
                int bootCount = remoteCallbackList.beginBroadcast();

                while (bootCount > 0) {

                    bootCount--;
                    try {

                        IConfigChangedCallback callback = (IConfigChangedCallback) remoteCallbackList.getBroadcastItem(bootCount);

                        callback.onConfigChanged(bootKey, distributionBootConfig);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                remoteCallbackList.finishBroadcast();
            }
        });

    }

}
