/*
 * Binds to a BLE HID service found by intent action and forwards connect, disconnect,
 * connection-state and connected-device calls over its AIDL interface. While the service is
 * unbound, or when a call throws RemoteException, it returns negative error codes, STATE_UNKNOWN
 * or null instead. The constructor starts a HandlerThread and then binds. When the remote binder
 * dies, the death recipient clears mService and asks that thread to retry binding in a loop until
 * onServiceConnected sets mService again. getErrorString turns result codes into Chinese
 * descriptions through keyMap.
 */
package com.alipay.iot.sdk.iohub;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.iot.iohub.IBleHidInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为服务开发工程师提供使用BLE-HID服务的能力
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BleHidManager {

    public static final String TAG = BleHidManager.class.getSimpleName();

    public static BleHidManager sInstance = null;

    public final Context mContext;

    // Null until onServiceConnected runs and again after disconnection or binder death; every
    // public call checks it first, and the rebind loop polls it.
    public IBleHidInterface mService = null;

    // Created with the manager and started in the constructor; it runs the rebind loop off the
    // main thread.
    public final ReBindServiceThread mReBindServiceThread = new ReBindServiceThread("Rebind-Service");

    /**
     * ReBindServiceThread 子线程
     */
    public class ReBindServiceThread extends HandlerThread implements Handler.Callback {

        public final String TAG = BleHidManager.class.getSimpleName() + "." + ReBindServiceThread.class.getSimpleName();

        public final int MSG_START_REBIND_SERVICE = 0;

        /**
         * Created on the thread itself in onLooperPrepared; startReBindService sends nothing while
         * it is still null.
         */
        public Handler mHandler;

        /**
         * Guards against queuing more than one rebind loop. It is set under mStartLock and cleared
         * by the loop once mService is bound again.
         */
        public Boolean startReBinding = false;
        public final Object mStartLock = new Object();


        /**
         * HandlerThread实例构造函数
         */
        public ReBindServiceThread(String name) {
            super(name);
        }

        private void startReBindService() {
            Log.i(TAG, "start bind service");
            synchronized (mStartLock) {
                if (!startReBinding) {
                    startReBinding = true;

                    Log.i(TAG, "send message MSG_START_REBIND_SERVICE");
                    Message msg = Message.obtain(null, MSG_START_REBIND_SERVICE);
                    if (mHandler != null) {
                        // The first rebind attempt starts one second after the request.
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                }
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_REBIND_SERVICE: {
                    // Each round calls doBind, sleeps 8 seconds, then checks mService. For
                    // example, if the service returns 20 seconds after death, attempts run at 1, 9
                    // and 17 seconds, and the check at 25 seconds ends the loop.
                    for (; ; ) {
                        // Re-read on every round, so clearing the flag stops further attempts.
                        if (!startReBinding) return true;
                        doBind();
                        try {
                            Thread.sleep(8000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mService != null) {
                            startReBinding = false;
                            break;
                        }
                    }
                }
                break;
            }

            return true;
        }

        @Override
        public void onLooperPrepared() {
            // The Handler uses this thread's looper with this object as callback, so handleMessage
            // and its long sleeps run on the rebind thread.
            mHandler = new Handler(getLooper(), this);
        }
    }

    // 绑定服务死亡的通知，触发重新绑定
    public final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(TAG, "binder died");
            // Unlinks from the dead binder and clears mService, so public calls return unbound
            // results until a rebind succeeds.
            if (mService != null) {
                mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mService = null;
            }

            mReBindServiceThread.startReBindService();
        }
    };

    // 服务绑定的连接
    public final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface yields null for a null binder, in which case no death link is made.
            mService = IBleHidInterface.Stub.asInterface(service);
            if (mService != null) {
                Log.i(TAG, "onServiceConnected: "
                        + className.getPackageName()
                        + "/" + className.getClassName());
                try {
                    // If linking fails, for example because the binder is already dead, the error
                    // is only printed and no death notice will arrive for this binding.
                    mService.asBinder().linkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "onServiceDisconnected");
            // Only clears the proxy; retries here are driven by the death recipient, not by this
            // callback.
            mService = null;
        }
    };

    // Used both to look up candidate services and as the action of the bind intent.
    public static final String ACTION_NAME = "com.alipay.iot.blehid.service.HidDeviceService";

    // Error codes
    public static final int ERROR_BLUETOOTH_DISABLED = -1007;
    public static final int ERROR_NO_PERMISSION = -1006;
    public static final int ERROR_DEVICE_NOT_FOUND = -1005;
    public static final int ERROR_DEVICE_NOT_CONNECTED = -1004;
    public static final int ERROR_APP_NOT_REGISTERED = -1003;
    public static final int ERROR_SERVICE_REMOTE_EXCEPTION = -1002;
    public static final int ERROR_SERVICE_NOT_BIND = -1001;
    public static final int ERROR_DEVICE_NOT_BOUND = -1008;
    public static final int ERROR_UNKNOWN = -9999;
    // Connection state when the service is unavailable
    public static final int STATE_UNKNOWN = -1;
    // Success
    public static final int SUCCESS = 1000;
    
    /**
     * 成功
     */
    public static final String SUCCESS_STRING = "成功";
    
    public static final String ERROR_STRING_DEVICE_NOT_BOUND = "主机设备未绑定";

    public static final String ERROR_STRING_BLUETOOTH_DISABLED = "蓝牙已关闭";

    /**
     * 无权限
     */
    public static final String ERROR_STRING_NO_PERMISSION = "没有权限";

    /**
     * 设备不存在
     */
    public static final String ERROR_STRING_DEVICE_NOT_FOUND = "设备不存在";

    /**
     * HID主机未连接
     */
    public static final String ERROR_STRING_DEVICE_NOT_CONNECTED = "蓝牙HID主机未连接";

    /**
     * 服务未注册
     */
    public static final String ERROR_STRING_APP_NOT_REGISTERED = "蓝牙HID服务未注册";

    /**
     * 服务远端调用异常
     */
    public static final String ERROR_STRING_SERVICE_REMOTE_EXCEPTION = "服务远端调用异常";

    /**
     * 服务未绑定
     */
    public static final String ERROR_STRING_SERVICE_NOT_BIND = "服务未绑定";

    /**
     * 未知错误
     */
    public static final String ERROR_STRING_UNKNOWN = "未知错误";

    // Filled once in the static block; any code not listed falls back in getErrorString.
    public static final Map<Integer, String> keyMap = new HashMap<>();

    /**
     * 初始化
     */
    static {
        keyMap.put(SUCCESS, SUCCESS_STRING);

        keyMap.put(ERROR_UNKNOWN, ERROR_STRING_UNKNOWN);
        keyMap.put(ERROR_SERVICE_NOT_BIND, ERROR_STRING_SERVICE_NOT_BIND);
        keyMap.put(ERROR_SERVICE_REMOTE_EXCEPTION, ERROR_STRING_SERVICE_REMOTE_EXCEPTION);
        keyMap.put(ERROR_APP_NOT_REGISTERED, ERROR_STRING_APP_NOT_REGISTERED);
        keyMap.put(ERROR_DEVICE_NOT_CONNECTED, ERROR_STRING_DEVICE_NOT_CONNECTED);
        keyMap.put(ERROR_DEVICE_NOT_FOUND, ERROR_STRING_DEVICE_NOT_FOUND);
        keyMap.put(ERROR_NO_PERMISSION, ERROR_STRING_NO_PERMISSION);
        keyMap.put(ERROR_BLUETOOTH_DISABLED, ERROR_STRING_BLUETOOTH_DISABLED);
        keyMap.put(ERROR_DEVICE_NOT_BOUND, ERROR_STRING_DEVICE_NOT_BOUND);
    }

    /**
     * 构造函数
     */
    public BleHidManager(Context context) {
        mContext = context.getApplicationContext();
        // Starting the thread here lets onLooperPrepared create mHandler; a rebind request made
        // before that runs is not delivered.
        mReBindServiceThread.start();  // HandlerThread要先start
        doBind();
    }

    /**
     * 获取错误码对应的描述
     */
    public static String getErrorString(int state) {
        // An unlisted code such as 42 maps to the unknown-error text, and SUCCESS (1000) maps to
        // the success text.
        String errString = keyMap.get(state);
        if (errString == null) {
            errString = ERROR_STRING_UNKNOWN;
        }
        return errString;
    }
    
    public static BleHidManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (BleHidManager.class) {
                if (null == sInstance) {
                    // Only the application context of the first caller's context is kept, and it
                    // is used for binding and for every later rebind.
                    sInstance = new BleHidManager(context);
                }
            }
        }
        return sInstance;
    }

    private void doBind() {
        // 绑定蓝牙服务
        List<ResolveInfo> serviceList = mContext.getPackageManager().queryIntentServices(
                new Intent(ACTION_NAME), 0);
        // Stops after the first service whose bind call does not throw, even if bindService
        // returns false. An empty list binds nothing, so mService stays null and calls report
        // ERROR_SERVICE_NOT_BIND.
        for (ResolveInfo resolveInfo : serviceList) {
            try {
                String packageName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                ComponentName component = new ComponentName(packageName, className);
                Log.i(TAG, "bind " + packageName + 
                        "/" + className);
                Intent serviceIntent = new Intent(ACTION_NAME);
                serviceIntent.setComponent(component);
                // Binding is asynchronous; mService is set later in onServiceConnected, so calls
                // made right after construction can still see it unbound.
                mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                break;
            } catch (Exception e) {
                Log.e(TAG, "bind", e);
            }
        }
    }

    /**
     * 连接主机服务
     * @param device
     * Bluetooth device to connect to
     * @return
     * <li> ERROR_DEVICE_NOT_FOUND
     * <li> ERROR_SERVICE_NOT_BIND
     * <li> ERROR_SERVICE_REMOTE_EXCEPTION
     * <li> SUCCESS
     */
    public int connect(BluetoothDevice device) {
        // Returns the service's own code unchanged on success; a RemoteException becomes
        // ERROR_SERVICE_REMOTE_EXCEPTION.
        if (mService == null) {
            return ERROR_SERVICE_NOT_BIND;
        }

        try {
            return mService.connect(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ERROR_SERVICE_REMOTE_EXCEPTION;
    }

    /**
     * 断开主机的连接
     * @param device
     * Bluetooth device to disconnect from
     * @return
     * <li> ERROR_SERVICE_NOT_BIND
     * <li> ERROR_SERVICE_REMOTE_EXCEPTION
     * <li> SUCCESS
     */
    public int disconnect(BluetoothDevice device) {
        // Same pattern as connect: unbound returns ERROR_SERVICE_NOT_BIND, and a remote failure
        // returns ERROR_SERVICE_REMOTE_EXCEPTION.
        if (mService == null) {
            return ERROR_SERVICE_NOT_BIND;
        }

        try {
            return mService.disconnect(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ERROR_SERVICE_REMOTE_EXCEPTION;
    }

    /**
     * 获取连接状态
     * @param device
     * Bluetooth device to query
     * @return
     * <li> {@link android.bluetooth.BluetoothProfile#STATE_CONNECTED}
     * <li> {@link android.bluetooth.BluetoothProfile#STATE_CONNECTING}
     * <li> {@link android.bluetooth.BluetoothProfile#STATE_DISCONNECTED}
     * <li> {@link android.bluetooth.BluetoothProfile#STATE_DISCONNECTING}
     * <li> {@link #STATE_UNKNOWN} on error
     */
    public int getConnectionState(BluetoothDevice device) {
        // STATE_UNKNOWN (-1) lies outside the BluetoothProfile state values, so callers can tell a
        // missing service apart from a real state.
        if (mService == null) {
            return STATE_UNKNOWN;
        }

        try {
            return mService.getConnectionState(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return STATE_UNKNOWN;
    }

    /**
     * 获取Online主机设备
     *
     * @return
     * <li> 已连接的 {@link BluetoothDevice}
     * <li> null
     */
    public BluetoothDevice getConnectedDevice() {
        // Null covers three cases, an unbound service, a remote failure and a null reply from the
        // service, and callers cannot tell them apart.
        if (mService == null) {
            return null;
        }

        try {
            return mService.getConnectedDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }
}
