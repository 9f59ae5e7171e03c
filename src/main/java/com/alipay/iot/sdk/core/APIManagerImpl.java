/*
 * Initializes the SDK by binding either to a separately installed IoT service package or to the
 * in-app SdkService, and then exposes that service's "general" binder through simple query, report
 * and signing methods. Initialization can first detour through a Bluetooth permission activity
 * whose answer arrives by broadcast, and it picks online, offline or internal-offline mode before
 * starting the service. Once bound, the ServiceConnection fetches a worker binder, asks it for the
 * general binder, and starts a thread that waits for a device id before reporting the result. That
 * result goes to the InitFinishCallback, or to a Messenger passed in the init bundle. Failed binds
 * are retried on a one-thread scheduler with growing delays. When the network was down at startup,
 * a NetworkDetector restarts the service in online mode once connectivity returns.
 */
package com.alipay.iot.sdk.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.sdk.api.APIManager;
import com.alipay.iot.sdk.api.InitFinishCallback;
import com.alipay.iot.sdk.config.ConfigAPI;
import com.alipay.iot.sdk.core.bundleapi.SdkBundleInvoker;
import com.alipay.iot.sdk.core.netproxy.NetProxy;
import com.alipay.iot.sdk.core.service.SdkService;
import com.alipay.iot.sdk.core.settings.BluetoothPermissionActivity;
import com.alipay.iot.sdk.core.settings.SdkSettingPreferences;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.iot.service.general.IGeneralInterface;
import com.alipay.iot.util.AlipayIoTServiceUtil;
import com.alipay.iot.util.NetworkDetector;
import com.alipay.iot.util.SystemTools;
import com.alipay.iotsdk.common.util.AlipayIoTLogger;
import com.alipay.iotsdk.main.framework.api.logger.IoTLogger;
import com.alipay.iotsdk.main.framework.errorcenter.ErrorInfo;
import com.alipay.iotsdk.main.framework.errorcenter.ErrorSharedPrefereces;
import com.alipay.iotsdk.main.framework.errorcenter.ErrorType;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class APIManagerImpl extends APIManager {

    public static final String TAG = "APIManagerImpl";
    /**
     * Message.what codes sent to recMessenger; bundleCallback treats code 1 as an init result
     * carrying result/mode/error keys, and any other code as an event carrying only "status".
     */
    public static final int MSG_INIT_RESULT = 1;
    public static final int MSG_NETWORK_EVENT = 2;

    public Context mContext;
    public String jsonConfig;
    public InitFinishCallback finishCallback;
    /**
     * Main-looper handler, used to deliver the init result on the main thread when the standalone
     * service package is in use.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 权限结果广播Action
     */
    public static final String ACTION_BLUETOOTH_PERMISSION_RESULT =
        "com.alipay.iot.sdk.BLUETOOTH_PERMISSION_RESULT";
    /**
     * 权限结果广播参数Key
     */
    public static final String EXTRA_PERMISSION_GRANTED = "permission_granted";
    /**
     * The receiver reads the granted flag under EXTRA_PERMISSION_GRANTED, defaulting to false when
     * the extra is absent, and the init bundle under EXTRA_PERMISSION_BUNDLE.
     */
    public static final String EXTRA_PERMISSION_BUNDLE = "permission_bundle";

    // 权限相关状态
    public boolean isWaitingForPermissionResult = false;
    /**
     * isWaitingForPermissionResult gates both permission outcome handlers, so a stray or repeated
     * broadcast is ignored. hasBluetoothPermission starts true and only turns false after a
     * denial; from then on each init-result message gets error F2001.
     */
    public boolean hasBluetoothPermission = true;


    // 权限结果广播接收器
    public final BroadcastReceiver bluetoothPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself before acting, so it handles at most one result per
            // request; a grant resumes init with the bundle that travelled through the permission
            // activity, anything else fails init.
            if (ACTION_BLUETOOTH_PERMISSION_RESULT.equals(intent.getAction())) {
                boolean permissionGranted = intent.getBooleanExtra(EXTRA_PERMISSION_GRANTED, false);
                Bundle bundle = intent.getBundleExtra(EXTRA_PERMISSION_BUNDLE);
                AlipayIoTLogger.i(TAG, "Received bluetooth permission result: granted=%s", permissionGranted);

                try {
                    // Unregister errors are only logged, so the permission result is still
                    // processed.
                    context.unregisterReceiver(this);
                } catch (Exception e) {
                    Log.e(TAG, "Error unregistering receiver: " + e.getMessage(), e);
                }

                if (permissionGranted) {
                    continueInitAfterPermissionGranted(bundle);
                } else {
                    handleInitFailure();
                }
            }
        }
    };

    /**
     * Raw binder from the latest connection; handleNetworkConnected reuses it to rebuild the
     * interfaces after connectivity returns.
     */
    public IBinder mServiceBinder;
    // worker interface.
    public IWorker2ServiceInterface mBinderPoolInterface;
    //general interface
    public IGeneralInterface generalInterface;
    /**
     * Delay in seconds before the next rebind attempt. It is reset to 1 on each connection and
     * incremented before each retry from bindServiceRetry. Example: an initial failed bind waits 1
     * s, then further failures wait 2 s, 3 s and so on.
     */
    public int serviceRebindStep = 1;
    /**
     * A single scheduler thread, so rebind attempts run one after another and off the caller's
     * thread.
     */
    public ScheduledExecutorService mRebindThreadPool = Executors.newScheduledThreadPool(1);

    public static final String General_Service_Name = "general";
    /**
     * Static and volatile because the polling thread writes it and other threads read it; it is
     * shared by every instance and cleared on disconnect.
     */
    public static volatile boolean initialized = false;
    public ConfigAPI config;

    public Thread thread;

    /**
     * One of "onlineMode", "offlineMode" or "internalOfflineMode". startSdkService sets it,
     * launchSDKAndroidService passes it as the initMode extra, and init-result messages include
     * it; onServiceConnected uses it to choose between the polling and immediate-success paths.
     */
    public String currentMode = "onlineMode";
    public NetworkDetector networkDetector;

    public APIManagerImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the same target intent as launchSDKAndroidService, but without the initMode extra and
     * without startService. A false bind result or an exception schedules another attempt with the
     * step increased by one.
     */
    private void bindServiceRetry() {
        Intent intent = new Intent();
        if (isSingleServiceMode()) {
            intent.setAction("com.alipay.iot.service");
            intent.setPackage("com.alipay.iot.service");
        } else {
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                SdkService.class.getName()));
        }
        try {
            boolean flag = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            AlipayIoTLogger.i(TAG, "bindServiceRetry result: " + flag);
            if (!flag) {
                serviceRebindHandle(++serviceRebindStep);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AlipayIoTLogger.e(TAG, "startService failed: " + e.getMessage());
            serviceRebindHandle(++serviceRebindStep);
        }
    }

    /**
     * Sends nothing unless an init bundle supplied a callback Messenger. For init results in
     * in-app online mode, it first attaches any stored security error, then the F2001 permission
     * error, which overwrites it because it is written later.
     */
    private void bundleCallback(int code, boolean succ, String mode) {
        if (recMessenger != null) {
            AlipayIoTLogger.i(TAG, "bundleCallback, type = " + code + ", result = " + succ);
            Message msg = Message.obtain();
            msg.what = code;
            Bundle bundle = new Bundle();
            // Code 1 is MSG_INIT_RESULT.
            if (code == 1) {
                if (!isSingleServiceMode() && currentMode.equals("onlineMode")) {
                    try {
                        ErrorInfo errorInfoFromSharedPrefereces =
                            ErrorSharedPrefereces.getErrorInfoFromSharedPrefereces(
                                ErrorType.Sec);
                        Log.e(TAG, " errorInfo............. " + errorInfoFromSharedPrefereces);
                        if (errorInfoFromSharedPrefereces != null) {
                            bundle.putString("errorCode", errorInfoFromSharedPrefereces.errCode);
                            bundle.putString("errorDesc", errorInfoFromSharedPrefereces.errDesc);
                        }
                    } catch (Exception e) {
                        AlipayIoTLogger.e(TAG, "getErrorInfoFromSharedPref error = " + e.getMessage());

                    }
                }

                // Written after the stored security error so that a Bluetooth denial takes
                // precedence in errorCode and errorDesc.
                if (!hasBluetoothPermission) {
                    bundle.putString("errorCode", "F2001"); // 权限不足
                    bundle.putString("errorDesc", "No Bluetooth permission");
                }

                bundle.putBoolean("result", succ);
                bundle.putString("mode", mode);
            } else {
                bundle.putBoolean("status", succ);
            }

            msg.setData(bundle);
            try {
                // A RemoteException, for example when the client process is gone, is logged and
                // the message is dropped.
                recMessenger.send(msg);
            } catch (RemoteException e) {
                AlipayIoTLogger.e(TAG, "bundleCallback error = " + e.getMessage());
            }
        }
    }

    /**
     * Runtime Bluetooth permissions only exist from API 31 (S), so older releases pass at once. On
     * newer ones all three are required; each permission is still checked and logged even after
     * one fails.
     */
    private boolean checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }

        String[] permissions = {
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_ADVERTISE
        };

        boolean allPermissionsGranted = true;
        for (String permission : permissions) {
            boolean granted = mContext.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
            allPermissionsGranted = allPermissionsGranted && granted;
            AlipayIoTLogger.d(TAG, "Bluetooth permission check - %s: %s", permission, granted);
        }

        AlipayIoTLogger.d(TAG, "Bluetooth permission group check result: %s", allPermissionsGranted);
        return allPermissionsGranted;
    }

    /**
     * Applies the proxy settings from jsonConfig before starting the in-app service. The proxy
     * result code is only logged, so "101" or "105" does not stop init.
     */
    private void continueInit(Bundle bundle) {
        AlipayIoTLogger.d(TAG, "[InnerMode] Start Inner Service");
        Log.e(TAG, "setNetworkProxy result: " + setNetworkProxy(this.jsonConfig));
        startSdkService(false, bundle);
    }

    /**
     * Runs only while a permission request is pending, and clears the pending flag before resuming
     * so a second grant broadcast is a no-op.
     */
    private void continueInitAfterPermissionGranted(Bundle bundle) {
        if (!isWaitingForPermissionResult) {
            Log.e(TAG, "Not waiting for permission result, ignoring continueInitAfterPermissionGranted");
            return;
        }

        AlipayIoTLogger.i(TAG, "Bluetooth permissions granted, continuing initialization");
        isWaitingForPermissionResult = false;
        continueInit(bundle);
    }

    /**
     * A "callback" binder in the bundle becomes recMessenger, and from then on results go there
     * instead of finishCallback. With the standalone package the service starts with a null
     * bundle, so the offlineMode flag is not read on that path. In-app mode stores the Bluetooth
     * preference; on API 31+ with Bluetooth requested and permissions missing, it returns early
     * and continueInit runs later from the broadcast receiver.
     */
    private void doInitialize(Bundle bundle) {
        if (bundle != null && bundle.containsKey("callback")) {
            IBinder binder = bundle.getBinder("callback");
            recMessenger = new Messenger(binder);
        }

        if (isSingleServiceMode()) {
            AlipayIoTLogger.d(TAG, "[SingleMode] Start IoTService");
            startSdkService(true, null);
        } else {
            if (bundle != null && bundle.containsKey("enableBluetooth")) {
                boolean enableBluetooth = bundle.getBoolean("enableBluetooth", false);
                AlipayIoTLogger.d(TAG, "enableBluetooth = " + enableBluetooth);

                SdkSettingPreferences.getInstance(mContext).put("iohub_bundle_enable_bluetooth",
                    enableBluetooth);

                if (enableBluetooth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!checkBluetoothPermissions()) {
                        requestBluetoothPermissions(bundle);
                        return;
                    }
                }
            } else {
                // Without an explicit "enableBluetooth" key, the preference is reset to false
                // rather than keeping an earlier value.
                SdkSettingPreferences.getInstance(mContext).put("iohub_bundle_enable_bluetooth", false);
            }

            continueInit(bundle);
        }
    }

    /**
     * Marks Bluetooth as denied and reports a false init result through the same channel choice as
     * the success paths.
     */
    private void handleInitFailure() {
        if (!isWaitingForPermissionResult) {
            Log.e(TAG, "Not waiting for permission result, ignoring handleInitFailure");
            return;
        }

        hasBluetoothPermission = false;
        AlipayIoTLogger.e(TAG, "Bluetooth permissions denied, initialization failed");
        isWaitingForPermissionResult = false;

        // finishCallback is used only when no Messenger was supplied; the Messenger call below is
        // itself a no-op when recMessenger is null.
        if (finishCallback != null && recMessenger == null) {
            finishCallback.initFinished(false);
        }
        bundleCallback(MSG_INIT_RESULT, false, currentMode);
    }

    /**
     * Rebuilds the worker and general interfaces from the stored binder, restarts the service
     * (in-app mode with initMode "onlineMode"), then stops network detection. currentMode is left
     * unchanged. Any exception skips the remaining steps, including stopDetection.
     */
    private void handleNetworkConnected() {
        try {
            mBinderPoolInterface =
                IWorker2ServiceInterface.Stub.asInterface(mServiceBinder);
            boolean succ = mBinderPoolInterface.isServiceInitSuccess();
            AlipayIoTLogger.i(TAG, "isServiceInitSuccess? " + succ);
            IBinder generalBinder = mBinderPoolInterface.queryBinderByName(General_Service_Name);
            //iohub_generalBinder IBinder
            AlipayIoTLogger.i(TAG, "generalBinder " + generalBinder);
            generalInterface = IGeneralInterface.Stub.asInterface(generalBinder);
            //general interface: com.alipay.iot.service.general.IGeneralInterface
            AlipayIoTLogger.i(TAG, "generalInterface " + generalInterface);
            //客户注册死亡监听
            mServiceBinder.linkToDeath(mDeathRecipient, 0);

            {
                // 以在线模式重新拉起Android Service
                Intent intent = new Intent();
                if (isSingleServiceMode()) {
                    intent.setAction("com.alipay.iot.service");
                    intent.setPackage("com.alipay.iot.service");
                } else {
                    intent.setComponent(new ComponentName(mContext.getPackageName(),
                        SdkService.class.getName()));
                    intent.putExtra("initMode", "onlineMode");
                }
                mContext.startService(intent);
            }

            // 停止网络监听
            networkDetector.stopDetection();
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "handleNetworkConnected failed: " + e.getMessage());
        }
    }

    private void initialize(String productKey, Bundle bundle, InitFinishCallback callback) {
        this.finishCallback = callback;
        doInitialize(bundle);
    }

    /**
     * Returns null when not connected. It returns "" when the service replies null, the reply is
     * not "rc::::result" with exactly two parts, rc is non-zero, or anything throws (including a
     * non-numeric rc). Example: "0::::abc" gives "abc" and "3::::abc" gives "". "0::::" also gives
     * "", because split drops the trailing empty part and leaves one element.
     */
    private String paymentSign(APIManager.PaymentMode mode, String input, String amount) {
        AlipayIoTLogger.i(TAG, "paymentSign: " + input + ", amount: " + amount + ", mode: " + mode);
        if (generalInterface == null) {
            AlipayIoTLogger.i(TAG, "paymentSign using generalInterface is null");
            return null;
        }

        try {
            AlipayIoTLogger.i(TAG, "paymentSign using generalInterface start...");
            String result = generalInterface.paymentSign(input, amount, mode.value);
            AlipayIoTLogger.i(TAG, "paymentSign using generalInterface result: " + result);
            if (result == null) {
                return "";
            }
            // 返回格式: rc::::result
            String[] s = result.split("::::");
            if (s != null && s.length == 2) {
                int rc = Integer.parseInt(s[0]);
                result = s[1];
                if (rc == 0) {
                    AlipayIoTLogger.i(TAG,
                        "paymentSign result return: " + result + ", rc:" + rc);
                    return result;
                }
            }
        } catch (Exception e) {
            // 签名失败时返回空字符串
        }
        return "";
    }

    private void requestBluetoothPermissions(Bundle bundle) {
        AlipayIoTLogger.i(TAG, "Requesting bluetooth permissions");
        // Set before registering so that either outcome handler, including the failure paths
        // below, accepts the result.
        isWaitingForPermissionResult = true;

        IntentFilter filter = new IntentFilter(ACTION_BLUETOOTH_PERMISSION_RESULT);
        try {
            // From API 33 a dynamically registered receiver must declare its export state; not
            // exported means broadcasts from other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(bluetoothPermissionReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(bluetoothPermissionReceiver, filter);
            }
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Failed to register permission receiver: %s", e.getMessage());
            handleInitFailure();
            return;
        }

        Intent permissionIntent = new Intent(mContext, BluetoothPermissionActivity.class);
        permissionIntent.putExtra("extra_bundle", bundle);
        permissionIntent.putExtra("receiver_action",
            ACTION_BLUETOOTH_PERMISSION_RESULT);
        // Needed because mContext may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            mContext.startActivity(permissionIntent);
        } catch (Exception e) {
            // If the activity cannot start, no result broadcast will ever come, so the receiver is
            // removed and init fails at once.
            AlipayIoTLogger.e(TAG, "Failed to start BluetoothPermissionActivity: %s",
                e.getMessage());
            try {
                mContext.unregisterReceiver(bluetoothPermissionReceiver);
            } catch (Exception ex) {
                Log.e(TAG, "Error unregistering receiver: " + ex.getMessage(), ex);
            }
            handleInitFailure();
        }
    }

    /**
     * The argument is multiplied by 1000 before scheduling in milliseconds, so it is effectively
     * seconds: 3 schedules the retry after 3000 ms.
     */
    private void serviceRebindHandle(long delayMS) {
        mRebindThreadPool.schedule(new Runnable() {
            @Override
            public void run() {
                bindServiceRetry();
            }
        }, delayMS * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns "101" for null or blank config, "105" when parsing or proxy handling throws, and
     * otherwise whatever NetProxy.handlerNetProxy returns.
     */
    private String setNetworkProxy(String json) {
        if (TextUtils.isEmpty(json)) {
            return "101";
        }

        try {
            JSONObject object = new JSONObject(json.trim());
            return new NetProxy(mContext).handlerNetProxy(object);
        } catch (Throwable throwable) {
            return "105";
        }
    }

    /**
     * Creates a new detector on each call and attaches the listener after detection has started.
     */
    private void startNetworkDetect() {
        this.networkDetector = new NetworkDetector(mContext);
        networkDetector.startDetection();
        networkDetector.setNetworkStateListener(networkStateListener);
    }

    /**
     * An explicit offlineMode flag in the bundle wins. Otherwise the current network decides: with
     * no network the mode is internalOfflineMode and a detector starts so the service can be
     * restarted online later. Example: a null bundle with no network gives "internalOfflineMode".
     */
    private void startSdkService(boolean isSingleService, Bundle bundle) {
        AlipayIoTLogger.d(TAG, "startSdkService，isSingleService = " + isSingleService);
        if (bundle != null && bundle.getBoolean("offlineMode")) {
            AlipayIoTLogger.i(TAG, "launchSDKAndroidService with extra: " + bundle.toString());
            currentMode = "offlineMode";
            AlipayIoTLogger.i(TAG, "launchSDKAndroidService offlineMode: " + bundle.getBoolean(
                "offlineMode"));
        } else {
            // 根据网络状况决定是 OnlineMode 还是 InternalOfflineMode
            boolean networkAvailable = NetworkDetector.isNetworkAvailable(mContext);
            if (!networkAvailable) {
                currentMode = "internalOfflineMode";
                startNetworkDetect();
            } else {
                currentMode = "onlineMode";
            }
        }

        IoTLogger.i(TAG, "startSdkService，initMode = " + currentMode);
        launchSDKAndroidService(isSingleService, bundle);
    }

    /**
     * Forwards only while connected; remote failures are printed and swallowed.
     */
    @Override
    public void collectionReport(String param1, String param2, Map params) {
        try {
            if (generalInterface != null) {
                generalInterface.reportKeyValue(param1, param2, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @noinspection unused
     */
    @Override
    public void disableTinyCommand(APIManager.ChannelType type) {
        if(type == ChannelType.KD4){
            // 空实现
        }else if(type == ChannelType.USB){
            // 空实现
        }
        // 空实现
    }

    /**
     * @noinspection unused
     */
    @Override
    public void enableTinyCommand(APIManager.ChannelType type) {
        AlipayIoTLogger.i(TAG, "enableTinyCommand: " + type);
        if(type == ChannelType.KD4){
            // 空实现
        }else if(type == ChannelType.USB){
            // 空实现
        }
        // 空实现
    }

    /**
     * Created on first call and reused afterwards.
     */
    @Override
    public ConfigAPI getConfigAPI() {
        if (config == null) {
            config = new ConfigAPIIml();
        }
        return config;
    }

    /**
     * Like the getters that follow, returns null when the general interface is not connected or
     * the remote call throws.
     */
    @Override
    public String getDeviceId() {
        try {
            if (generalInterface != null) {
                return generalInterface.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDeviceSN() {
        try {
            if (generalInterface != null) {
                // 获取设备sn接口
                return generalInterface.getDeviceSn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getItemId() {
        try {
            if (generalInterface != null) {
                return generalInterface.getItemId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getProductKey() {
        try {
            if (generalInterface != null) {
                return generalInterface.getProductKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSupplierId() {
        try {
            if (generalInterface != null) {
                return generalInterface.getSupplierId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts without a bundle, so there is no Messenger and Bluetooth is disabled; continueInit
     * uses whatever jsonConfig was last stored (null on a fresh instance, giving proxy result
     * "101").
     */
    @Override
    public void initialize(String productKey, InitFinishCallback callback) {
        finishCallback = callback;
        doInitialize(null);
    }

    @Override
    public void initialize(String productKey, String jsonConfig, Bundle extra, InitFinishCallback callback) {
        this.jsonConfig = jsonConfig;
        initialize(productKey, extra, callback);
    }

    @Override
    public void initialize(String productKey, String jsonConfig, InitFinishCallback initFinishCallback) {
        this.jsonConfig = jsonConfig;
        initialize(productKey, jsonConfig, null, initFinishCallback);
    }

    /**
     * Online only when the service reports device status 1; false when not connected or on
     * RemoteException.
     */
    @Override
    public boolean isOnline() {
        try {
            if (generalInterface != null) {
                if (generalInterface.getDeviceStatus() == 1) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the version names of the standalone service and iohub4pos packages. Without iohub4pos,
     * the service must compare at least "6.0.7"; with it, at least "4.0.0". A missing service
     * package always yields false.
     */
    @Override
    public boolean isServiceVersionSupport() {
        final String ApiLevel_IoTService_v7 = "6.0.7";
        final String ApiLevel_IoTService_v2 = "4.0.0";
        String service_version_v2 = "";
        String service_version_v7 = "";

        service_version_v7 = AlipayIoTServiceUtil.getVersionNameFromPackage(mContext,
            "com.alipay.iot.service");
        service_version_v2 = AlipayIoTServiceUtil.getVersionNameFromPackage(mContext,
            "com.alipay.iot.iohub4pos");
        if (TextUtils.isEmpty(service_version_v2)) {
            if (!TextUtils.isEmpty(service_version_v7)) {
                if (SystemTools.versionCompare(service_version_v7, ApiLevel_IoTService_v7) >= 0) {
                    return true;
                }
            }
        } else {
            if (!TextUtils.isEmpty(service_version_v7)) {
                if (SystemTools.versionCompare(service_version_v7, ApiLevel_IoTService_v2) >= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the standalone package is installed and resolves the "com.alipay.iot.service"
     * action, or when iohub4pos is installed. It queries PackageManager on every call, so results
     * can differ between calls if packages change.
     */
    @Override
    public boolean isSingleServiceMode() {
        Intent intent = new Intent("com.alipay.iot.service");
        PackageManager pm = mContext.getPackageManager();
        ResolveInfo resolveInfo = pm.resolveService(intent, 0);
        boolean isServiceInstall = AlipayIoTServiceUtil.isPackageInstalled(mContext,
            "com.alipay.iot.service");
        boolean isServiceExist = resolveInfo != null;
        String service_version = AlipayIoTServiceUtil.getVersionNameFromPackage(mContext,
            "com.alipay.iot.iohub4pos");
        boolean isIohubInstall = !TextUtils.isEmpty(service_version);

        if ((isServiceInstall && isServiceExist) || isIohubInstall) {
            AlipayIoTLogger.e(TAG, "get iot service : isServiceInstall " + isServiceInstall +
                "& isSingleServiceExist :" + isServiceExist + "& isIohubInstall :" +
                isIohubInstall);
            return true;
        }
        return false;
    }

    // 检测网络状态变化
    public final NetworkDetector.NetworkStateListener networkStateListener =
        new NetworkDetector.NetworkStateListener() {
            @Override
            public void onNetworkChanged(boolean isConnected) {
                bundleCallback(MSG_NETWORK_EVENT, isConnected, null);
                if (isConnected) {
                    //网络恢复可用
                    AlipayIoTLogger.i(TAG, "NetworkDetector: network available");
                    handleNetworkConnected();
                } else {
                    //no op
                    AlipayIoTLogger.i(TAG, "NetworkDetector: network lost");
                }
            }
        };

    /**
     * Only logs; reconnection is driven by onServiceDisconnected, not by this recipient.
     */
    public final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            AlipayIoTLogger.i(TAG, "IoT SDK Service died.");
        }
    };

    /**
     * Returns early once a worker interface exists, so repeated init calls do not bind twice. The
     * service is started as well as bound, so its lifetime does not rest on this binding alone. A
     * failed bind schedules a retry with the current step.
     */
    public void launchSDKAndroidService(boolean isSingleService, Bundle bundle) {
        // 已经连接服务，不再重复连接
        if (mBinderPoolInterface != null) {
            AlipayIoTLogger.i(TAG, "iot service is already connected.");
            return;
        }

        //建立连接之前先把service启起来
        final Intent intent = new Intent();
        if (isSingleService) {
            intent.setAction("com.alipay.iot.service");
            intent.setPackage("com.alipay.iot.service");
        } else {
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                SdkService.class.getName()));
            intent.putExtra("initMode", currentMode);
        }
        mContext.startService(intent);
        boolean flag =
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        if (!flag) {
            serviceRebindHandle(serviceRebindStep);
        }
    }

    /**
     * Set from the init bundle's "callback" binder; while non-null, init results go to it and
     * finishCallback is skipped.
     */
    public Messenger recMessenger;

    public ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // Resetting here makes the next disconnect retry after 1 s instead of continuing the
            // earlier back-off.
            serviceRebindStep = 1; // 初始化为1

            mServiceBinder = binder;
            String componentPkg = componentName.getPackageName();
            AlipayIoTLogger.d(TAG, "onServiceConnected from component: " + componentPkg);
            try {
                // The worker-binder path runs when connected to the standalone package, or to the
                // in-app service in online mode. The in-app offline and internal-offline modes
                // take the immediate-success branch below.
                if ("com.alipay.iot.service".equals(componentPkg)
                    || currentMode.equals("onlineMode")) {
                    //worker interface :com.alipay.iot.service.IWorker2ServiceInterface
                    mBinderPoolInterface =
                        IWorker2ServiceInterface.Stub.asInterface(binder);
                    boolean succ = mBinderPoolInterface.isServiceInitSuccess();
                    AlipayIoTLogger.i(TAG, "isServiceInitSuccess? " + succ);
                    IBinder generalBinder =
                        mBinderPoolInterface.queryBinderByName(General_Service_Name);
                    //iohub_generalBinder IBinder
                    AlipayIoTLogger.i(TAG, "generalBinder " + generalBinder);
                    generalInterface = IGeneralInterface.Stub.asInterface(generalBinder);
                    //general interface: com.alipay.iot.service.general.IGeneralInterface
                    AlipayIoTLogger.i(TAG, "generalInterface " + generalInterface);
                    //客户注册死亡监听
                    binder.linkToDeath(mDeathRecipient, 0);

                    // Polls up to 20 times, 4 s apart, about 80 s at most, before reporting false.
                    // Example: if the id first appears on the third check, the result is true
                    // after about 8 s. An interrupted sleep is caught and the loop moves on to the
                    // next attempt.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 轮询等待设备ID可用，最多20次，每次间隔4秒
                            for (int i = 0; i < 20; i++) {
                                try {
                                    String deviceId = getDeviceId();
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        initialized = true;
                                        break;
                                    }
                                    Thread.sleep(1000 * 4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            AlipayIoTLogger.i(TAG,
                                "sdk init finished, result = " + initialized);
                            AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = "
                                + getDeviceId());
                            final boolean result = initialized;

                            // The standalone package path reports on the main-looper handler, the
                            // in-app path through SdkBundleInvoker's handler; both apply the same
                            // callback-or-Messenger rule.
                            if (isSingleServiceMode()) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finishCallback != null
                                            && recMessenger == null) {
                                            finishCallback.initFinished(result);
                                        }
                                        bundleCallback(MSG_INIT_RESULT, result,
                                            currentMode);
                                    }
                                });
                            } else {
                                SdkBundleInvoker.getInstance(
                                        mContext)
                                    .executeHandler(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finishCallback != null
                                                && recMessenger == null) {
                                                finishCallback.initFinished(result);
                                            }
                                            bundleCallback(MSG_INIT_RESULT, result,
                                                currentMode);
                                        }
                                    });
                            }
                        }
                    });

                    thread.start();
                } else {
                    // Offline modes do not wait for a device id; init is reported as successful
                    // right away.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 离线模式下直接视为初始化成功
                            initialized = true;
                            AlipayIoTLogger.i(TAG, "sdk init finished, result = " + initialized);
                            AlipayIoTLogger.i(TAG, "sdk init finished, deviceid = "
                                + getDeviceId());
                            final boolean result = initialized;

                            SdkBundleInvoker.getInstance(
                                    mContext)
                                .executeHandler(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (finishCallback != null && recMessenger == null) {
                                            finishCallback.initFinished(result);
                                        }
                                        bundleCallback(MSG_INIT_RESULT, result,
                                            currentMode);
                                    }
                                });

                        }
                    });
                    thread.start();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                AlipayIoTLogger.i(TAG,
                    "register linkToDeath listener failed. " + e.getMessage());
            }
        }

        // Clearing the interfaces lets launchSDKAndroidService connect again. A rebind is
        // scheduled with the current step, which is 1 s after a successful connection.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AlipayIoTLogger.d(TAG,
                "onServiceDisconnected from component: " + componentName.getPackageName());
            mBinderPoolInterface = null;
            generalInterface = null;
            initialized = false;

            //尝试重连Service
            serviceRebindHandle(serviceRebindStep);
        }

        // Dead and null bindings are only logged and trigger no retry.
        @Override
        public void onBindingDied(ComponentName name) {
            AlipayIoTLogger.d(TAG, "onBindingDied");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            AlipayIoTLogger.d(TAG, "onNullBinding");
        }
    };

    /**
     * True only when the service returns 0; false when not connected or the remote call fails.
     */
    @Override
    public boolean reportTransactionData(String orderId,
        String amount,
        String payChannel,
        String tradeType) {
        //报告交易数据
        if (generalInterface == null) {
            return false;
        }
        try {
            int result = generalInterface.reportTransactionData(orderId, amount, payChannel,
                tradeType);
            return result == 0;
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * Returns null when not connected or the remote call throws.
     */
    @Override
    public String securitySign(String s) {
        try {
            if (generalInterface != null) {
                return generalInterface.securitySign(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These signing wrappers each map to one PaymentMode; the variants without an amount pass ""
     * as the amount.
     */
    @Override
    public String signWithDelegated(String params) {
        return paymentSign(PaymentMode.PAYMENT_QRCODE_NOAMOUNT, params, "");
    }

    @Override
    public String signWithDelegated(String params, String amount) {
        return paymentSign(PaymentMode.PAYMENT_QRCODE, params, amount);
    }

    @Override
    public String signWithDelegatedByAgreement(String agreementno) {
        return paymentSign(PaymentMode.DELEAGETED_NOAMOUNT, agreementno, "");
    }

    /**
     * Agreement signing with an amount uses the DELEAGETED mode.
     */
    @Override
    public String signWithDelegatedByAgreement(String params,String amount) {
        return paymentSign(PaymentMode.DELEAGETED, params, amount);
    }

    @Override
    public String signWithFaceToken(String params) {
        return paymentSign(PaymentMode.FACE_TOKEN_NOAMOUNT, params, "");
    }

    /**
     * Face-token signing with an amount uses the FACE_TOKEN mode.
     */
    @Override
    public String signWithFaceToken(String params, String amount) {
        return paymentSign(PaymentMode.FACE_TOKEN, params, amount);
    }

    @Override
    public String signWithPaymentQrcode(String params) {
        return paymentSign(PaymentMode.PAYMENT_QRCODE_NOAMOUNT, params, "");
    }

    @Override
    public String signWithPaymentQrcode(String rawData, String amount) {
        return paymentSign(PaymentMode.PAYMENT_QRCODE, rawData, amount);
    }

    @Override
    public String signWithReceivableQrcode(String rawData) {
        return paymentSign(PaymentMode.RECEIVABLE_QRCODE_NOAMOUNT, rawData, "");
    }

    /**
     * Receivable-code signing with an amount uses the RECEIVABLE_QRCODE mode.
     */
    @Override
    public String signWithReceivableQrcode(String rawData, String amount) {
        return paymentSign(PaymentMode.RECEIVABLE_QRCODE, rawData, amount);
    }
}
