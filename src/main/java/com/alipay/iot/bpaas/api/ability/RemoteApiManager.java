/*
 * Chooses, when the class loads, one of two device SDK adapters; initialises it once per instance
 * with a bounded wait; and sends info and error reports through it. The static block picks
 * UniApiService if the newer APIManager class loads, otherwise CommonApiService, and leaves
 * service null if neither loads. init records package details, skips certain host packages, and
 * then either notes an already activated SDK or calls initialize2 and waits up to five seconds on
 * a latch. Reports are dropped until init has started. After that, sendReport builds a flat string
 * map and postReport hands it to TransactionManager, which delivers it in the background through
 * report2.
 */
package com.alipay.iot.bpaas.api.ability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.api.APIManager;
import com.alipay.iot.sdk.utils.ErrorCode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 协议：
 * event:
 * seed:info,error
 * app:appId
 * sn
 */
public class RemoteApiManager {
    /**
     * Shared by every instance and fixed once the static block has run. null means neither SDK is
     * on the classpath, and then reports, ids and init all stop early.
     */
    public static ApiService service;

    static {
        // Naming the class and calling Class.forName both throw when the newer SDK is missing. The
        // catch then tries the older SDK the same way.
        try {
            String apiName = APIManager.class.getName();
            Class.forName(apiName);
            service = new UniApiService();
            Logger2.info("RemoteApi", "create uni service");
        } catch (Throwable e) {
            Logger2.info("RemoteApi", "com.alipay.iot.sdk.api.APIManager uni iotsdk not found");
            try {
                String apiName2 = com.alipay.iot.sdk.APIManager.class.getName();
                Class.forName(apiName2);
                service = new CommonApiService();
                Logger2.info("RemoteApi", "create common service");
            } catch (Throwable e2) {
                Logger2.warn("RemoteApi", "com.alipay.iot.sdk.APIManager common iotsdk not found!");
            }
        }
    }

    public static final String TAG = "RemoteApi";
    public static final String BIZ_NAME = "IoT_BPaaSApi";
    public static final String EVENT_ID = "BPaaS_eventId";
    public static final String PARAM_1 = "param1";
    public static final String PARAM_2 = "param2";
    public static final String PARAM_3 = "param3";
    public static final String PARAM_4 = "param4";
    public static final String PARAM_5 = "param5";
    public static final String PARAM_6 = "param6";
    public static final String PARAM_7 = "param7";
    public static final String PARAM_8 = "param8";
    public static final String PARAM_9 = "param9";
    public static final String SESSION = "session";

    /**
     * Filled by init from the host app's PackageInfo and added to every report. They stay at their
     * defaults if that lookup fails.
     */
    public String packageName;
    public String appVersion;
    public long versionCode;

    public boolean debuggable;

    /**
     * Set when the host package is on init's skip list. sendReport then drops every report.
     */
    public boolean skipped;
    /**
     * Set at the very start of init, before any check, so a second init returns at once even when
     * the first was skipped or failed.
     */
    public boolean started;
    /**
     * Cached device ids. A null result is not cached, so the next getter call asks the SDK again.
     */
    public String bizTid;
    public String sn;
    public String appId;
    /**
     * Written by the SDK's init callback, which may arrive after init has stopped waiting.
     */
    public boolean initSuccess;

    /**
     * Copies data into a new map, so the caller's map is never modified and the background sender
     * gets its own copy. If the copy fails, an empty map is used.
     */
    private void sendReport(String seed, AbstractApiService.CallType callType, String appId, String subCode, String subMsg, Map<String, String> data) {
        if (service == null || skipped) {
            return;
        }
        Map<String, String> map = null;
        if (data != null) {
            try {
                map = new HashMap<>(data);
            } catch (Throwable error) {
                Logger2.error(TAG, error);
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }

        // These fixed keys overwrite any entries of the same name from data.
        map.put("seed", seed);
        map.put("package", packageName);
        map.put("appVersion", appVersion);
        map.put("sdkVersion", "6.1.46");
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("sn", this.getSn());
        map.put("biztime", DebugUtil.getTime());
        map.put("type", "sdk_bpaas_android");
        map.put("source", "pos-api");
        map.put("method", service.getSdkType());
        map.put("module", callType.name());
        map.put("subCode", subCode);
        map.put("subMsg", subMsg);

        // appId is the one key where data wins. For data {appId=A} and an appId argument of B, the
        // report keeps A.
        if (!map.containsKey("appId") && appId != null) {
            map.put("appId", appId);
        }

        this.postReport(map);
    }

    /**
     * report to 埋点
     */
    private void reportInitCost(String appId, boolean initOk, String bizTid, long costTime) {
        Map<String, String> args = new HashMap<>(4);
        args.put("appId", appId);
        args.put("costTime", costTime + "");
        if (initOk) {
            args.put("result", "true");
            this.reportInfo(AbstractApiService.CallType.IoTSdk, bizTid, "" , args);
        } else {
            args.put("result", "false");
            this.reportError(AbstractApiService.CallType.IoTSdk, bizTid, "" , args);
        }
    }

    /**
     * Delivery runs on a TransactionManager worker, keeping SDK reporting off the caller's thread.
     * Any error from report2 is swallowed.
     */
    private void postReport(final Map<String, String> params) {
        TransactionManager.getInstance().execute("RemoteApi-IoTSdkManager", new Runnable() {
            @Override
            public void run() {
                try {
                    getService().report2(BIZ_NAME, EVENT_ID, params);
                } catch (Throwable error) {

                }
            }
        }, "report");
    }

    public static boolean hasIoTService(Context context) {
        return isIoTServiceInstalled(context);
    }

    public static boolean isIoTServiceInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and the catch turns that into
            // false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.alipay.iot.service", 0);
            return packageInfo != null;
        } catch (Throwable error) {
            return false;
        }
    }

    public static ApiService getService() {
        return service;
    }

    /**
     * Returns null before init has started or without an SDK. A failure returns the field, still
     * null, so a later call tries again.
     */
    public String getBizTid() {
        if (bizTid != null) {
            return bizTid;
        }
        if (service == null) {
            Logger2.warn(TAG, "getBizTid fail not found iotsdk APIManager");
            return null;
        }
        if (!started) {
            return null;
        }
        try {
            bizTid = service.getDeviceId2();
            return bizTid;
        } catch (Throwable error) {
            Logger2.error(TAG, "getBizTid error", error);
            return bizTid;
        }
    }

    /**
     * Runs once per instance and can block the calling thread for up to five seconds while the SDK
     * initialises.
     */
    public void init(Context context, final String sAppId) {
        if (started) {
            return;
        }
        // Marked before any other step, so the getters and reports work after this point even if
        // init returns early.
        started = true;
        this.appId = sAppId;

        packageName = context.getPackageName();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            int flags = packageInfo.applicationInfo.flags;
            debuggable = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            appVersion = packageInfo.versionName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }

        if (service == null) {
            Logger2.warn(TAG, "iotsdk not dependencies!");
            return;
        }

        String pkgName = context.getPackageName();
        // For these host packages the SDK is never initialised and skipped silences all reports.
        // For example, "com.alipay.iot.foo" is skipped, but "com.alipay.iot.alidemo3" is not.
        if ("com.alipay.zoloz.smile".equals(pkgName) || "zoloz.phone.android.alipay.com.dragonfly".equals(pkgName)
                || "com.alipay.mapp.content.service".equals(pkgName)
                || (pkgName.startsWith("com.alipay.iot") && !pkgName.startsWith("com.alipay.iot.alidemo3"))) {
            Logger2.warn(TAG, "skip init iotsdk, " + pkgName);
            skipped = true;
            return;
        }

        try {
            final long start = SystemClock.uptimeMillis();
            final CountDownLatch latch = new CountDownLatch(1);

            // An already activated SDK is not initialised again. When the device id is still
            // unknown, the status reported is WAIT instead of SUCCESS.
            if (service.isActivated()) {
                String bizTid = getBizTid();
                String sn = getSn();
                long initCost = SystemClock.uptimeMillis() - start;
                Logger2.info(TAG, service.getSdkType() +" api already init success! cost=" + initCost + ", bizTid=" + bizTid + ", sn=" + sn);
                initSuccess = true;
                reportInitCost(sAppId, true, bizTid == null ? "WAIT" : "SUCCESS", initCost);
                return;
            }

            Logger2.info(TAG, service.getSdkType() +  " init initialize start ...");

            // Adapters signal the outcome through handleMessage, with what 1 for success and
            // anything else for failure. countDown releases the wait below.
            service.initialize2(context, sAppId, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    boolean success = msg.what == 1;
                    long initCost = SystemClock.uptimeMillis() - start;
                    Logger2.info(TAG, getService().getSdkType() +  " api end init, ret=" + success + ", cost=" + initCost + ", appId=" + sAppId);
                    initSuccess = success;
                    latch.countDown();
                    // This is reported even when the wait has already timed out. A callback
                    // arriving after five seconds therefore follows a TIMEOUT report with a
                    // SUCCESS or FAIL report.
                    reportInitCost(sAppId, success, success ? "SUCCESS" : "FAIL", initCost);
                    return false;
                }
            });

            long initCost = 0;
            try {
                // A false return after five seconds becomes a TimeoutException, so it shares the
                // catch with interruption. Both are logged and reported as TIMEOUT.
                if (!latch.await(5, TimeUnit.SECONDS)) {
                    throw new TimeoutException();
                }
                initCost = SystemClock.uptimeMillis() - start;
            } catch (Throwable error) {
                initCost = SystemClock.uptimeMillis() - start;
                Logger2.warn(TAG, service.getSdkType() + " initialize timeout, cost=" + initCost);
                // A success that arrived just after the wait ended suppresses the TIMEOUT report.
                if (!initSuccess) {
                    reportInitCost(sAppId, false, "TIMEOUT", initCost);
                }
            }

            // Ids are read whether or not init finished, which fills the caches when the SDK is
            // ready.
            String bizTid = getBizTid();
            String sn = getSn();
            Logger2.info(TAG, service.getSdkType() + " init end, cost:" + initCost + ", bizTid=" + bizTid+", sn=" + sn);
        } catch (Throwable error) {
            Logger2.error(TAG, service.getSdkType() + " init end error", error);
        }
    }

    /**
     * Uses the appId stored by init. The overload below takes an explicit appId instead. In both,
     * the appId is used only when args has none.
     */
    public void reportError(AbstractApiService.CallType callType, String subCode, String subMsg, Map<String, String> args) {
        if (!started) {
            return;
        }
        sendReport("error", callType, appId, subCode, subMsg, args);
    }

    public void reportError(AbstractApiService.CallType callType, String appId, String subCode, String subMsg, Map<String, String> args) {
        if (!started) {
            return;
        }
        sendReport("error", callType, appId, subCode, subMsg, args);
    }

    /**
     * Unlike getBizTid, a failure returns "UNKNOWN" without caching it, so sn stays null and later
     * calls ask the SDK again.
     */
    public String getSn() {
        if (sn != null) {
            return sn;
        }
        if (service == null) {
            Logger2.warn(TAG, "getSn fail not found iotsdk APIManager");
            return null;
        }
        if (!started) {
            return null;
        }
        try {
            sn = service.getDeviceSn2();
            return sn;
        } catch (Throwable e) {
            Logger2.error(TAG, "getSn error", e);
            return "UNKNOWN";
        }
    }

    public void reportInfo(AbstractApiService.CallType callType, String appId, String subCode, String subMsg, Map<String, String> args) {
        if (!started) {
            return;
        }
        sendReport("info", callType, appId, subCode, subMsg, args);
    }

    public void reportInfo(AbstractApiService.CallType callType, String subCode, String subMsg, Map<String, String> args) {
        if (!started) {
            return;
        }
        sendReport("info", callType, appId, subCode, subMsg, args);
    }

    /**
     * Adapter over the two SDK generations. initialize2 must end in one handleMessage call
     * carrying what 1 or 0, since init's latch waits on it.
     */
    public static interface ApiService {
        String getSdkType();

        boolean isActivated();

        void initialize2(Context context, String appId, Handler.Callback callback);

        /**
         * 获取业务调用id
         */
        String getDeviceId2();

        /**
         * 获取sn
         * @return 设备sn
         */
        String getDeviceSn2();

        /**
         * 上报数据
         * @param eventId 事件id
         * @param eventType 事件类型
         * @param args 参数
         */
        void report2(String eventId, String eventType, Map<String, String> args);
    }

    public static class CommonApiService implements ApiService {

        public boolean initialized;

        @Override
        public String getSdkType() {
            return "common";
        }

        @Override
        public boolean isActivated() {
            if (com.alipay.iot.sdk.APIManager.getInstance().getIsActivated()) {
                return true;
            }
            return false;
        }

        @Override
        public void initialize2(final Context context, final String sAppId, final Handler.Callback callback) {
            try {
                // When the service app is missing, failure is posted to the main looper and the
                // SDK is not called. initialized stays false, so the getters return null and
                // report2 does nothing. An error during this check is only logged, and init
                // carries on.
                if (!hasIoTService(context)) {
                    String error = null;
                    try {
                        error = ErrorCode.getReadableErrorMessage(ErrorCode.ERROR_SERVICE_NOT_INSTALLED);
                    } catch (Throwable innerError) {

                    }
                    Logger2.warn(TAG, "com.alipay.iot.service not install! " + error);
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                callback.handleMessage(msg);
                            }
                        });
                    }
                    return;
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "check initialize error", e);
            }

            // Set before the SDK call and never cleared, so the getters query the SDK even if its
            // initialisation later fails.
            initialized = true;

            try {
                com.alipay.iot.sdk.APIManager.getInstance().initialize(context,
                        sAppId, new InitFinishCallback() {
                            public void initFinished(boolean success) {
                                Message msg = Message.obtain();
                                msg.what = success ? 1 : 0;
                                callback.handleMessage(msg);
                            }
                        });
            } catch (com.alipay.iot.sdk.APIManager.APIInitException e) {
                Logger2.error(TAG, "iotsdk initialize error", e);
                Message msg = Message.obtain();
                msg.what = 0;
                callback.handleMessage(msg);
            }
        }

        @Override
        public String getDeviceId2() {
            if (!initialized) {
                return null;
            }
            return com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceId();
        }

        @Override
        public String getDeviceSn2() {
            if (!initialized) {
                return null;
            }
            return com.alipay.iot.sdk.APIManager.getInstance().getDeviceAPI().getDeviceSn();
        }

        @Override
        public void report2(String eventId, String eventType, Map<String, String> args) {
            if (!initialized) {
                return;
            }
            // Reports are passed on only while the SDK says it is activated. Otherwise they are
            // dropped.
            if (com.alipay.iot.sdk.APIManager.getInstance().getIsActivated()) {
                com.alipay.iot.sdk.APIManager.getInstance().getCollectionAPI().report(eventId, eventType, args);
            }

        }
    }

    public static class UniApiService implements ApiService {

        public boolean initialized;

        @Override
        public String getSdkType() {
            return "uniservice";
        }

        @Override
        public boolean isActivated() {
            // Reads two private fields by reflection. A non-null binder pool, or else a non-null
            // finishCallback, counts as activated. A reflection error on the first field is logged
            // and the second is tried.
            if (APIManager.getInstance() != null) {
                try {
                    Field f = APIManager.getInstance().getClass().getDeclaredField("mBinderPoolInterface");
                    f.setAccessible(true);
                    Object obj = f.get(APIManager.getInstance());
                    if (obj != null) {
                        return true;
                    }
                } catch (Throwable error) {
                    Logger2.error(TAG, error);
                }
                try {
                    Field f = APIManager.getInstance().getClass().getDeclaredField("finishCallback");
                    f.setAccessible(true);
                    Object obj = f.get(APIManager.getInstance());
                    if (obj != null) {
                        return true;
                    }
                } catch (Throwable error) {
                    Logger2.error(TAG, error);
                }
                return false;
            }
            return false;
        }

        @Override
        public void initialize2(Context context, final String sAppId, final Handler.Callback callback) {
            Logger2.info(TAG, "uniservice api start init " + sAppId);
            // Set before initialize is called, with no install check, so the getters and report2
            // reach the SDK even when initialisation fails.
            initialized = true;
            APIManager.getInstance(context).initialize(sAppId, new com.alipay.iot.sdk.api.InitFinishCallback() {
                @Override
                public void initFinished(boolean success) {
                    Message msg = Message.obtain();
                    msg.what = success ? 1 : 0;
                    callback.handleMessage(msg);
                }
            });
        }

        @Override
        public String getDeviceId2() {
            if (!initialized) {
                return null;
            }
            return APIManager.getInstance().getDeviceId();
        }

        @Override
        public String getDeviceSn2() {
            if (!initialized) {
                return null;
            }
            return APIManager.getInstance().getDeviceSN();
        }

        @Override
        public void report2(String eventId, String eventType, Map<String, String> args) {
            if (!initialized) {
                return;
            }
            APIManager.getInstance().collectionReport(eventId, eventType, args);
        }
    }
}
