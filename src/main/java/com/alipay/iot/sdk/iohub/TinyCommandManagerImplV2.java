/*
 * Connects the app to a tiny-command service in an IoT service package and forwards commands to it
 * through a binder interface. bind finds services that declare KEY_ACTION and binds the allowed
 * ones through one shared ServiceConnection, which stores the binder proxy that sendCommand later
 * reads. The caller's optional ServiceConnection receives the same connect and disconnect events.
 * A disconnect schedules a rebind on a worker thread, and a send with no proxy or a failed send
 * starts a fresh bind and returns ERROR_SERVICE_DISCONNECT. The listener, request, retry, respond
 * and init methods only log and return ERROR_METHOD_NOT_SUPPORT.
 */
package com.alipay.iot.sdk.iohub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.iot.iohub.TinyCommandInterface;

import java.util.HashMap;
import java.util.List;

public class TinyCommandManagerImplV2 implements TinyCommandManager.LocalInterface {
    public static final String TAG = TinyCommandManagerImplV2.class.getSimpleName();
    /**
     * Serves twice: as the intent action used to resolve candidate services, and as the "action"
     * extra sent in each bind intent.
     */
    public static final String KEY_ACTION = "com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY";

    /**
     * sendCommand passes the service's own result through unchanged, so callers compare it against
     * these codes.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_SEND_TIMEOUT = -10;
    public static final int ERROR_METHOD_NOT_SUPPORT = -11;
    public static final int ERROR_SERVICE_DISCONNECT = -99;
    public static final int ERROR_AUTH_FAIL = -50;


    /**
     * Written on each connection, so if both allowed packages connect, the proxy from whichever
     * connects last replaces the other.
     */
    public TinyCommandInterface mTinyCommandService;
    public final Context mContext;
    /**
     * Looked up by component when binding and on connect; a component with no entry gets a null
     * "category" extra.
     */
    public final HashMap<ComponentName, String> mCategoryMap = new HashMap<>();

    /**
     * The caller's listener, set by bind and cleared by unbind; while it is null, connection
     * events are not forwarded.
     */
    public ServiceConnection mConnection;

    public TinyCommandManagerImplV2(Context context) {
        CustomLog.i(TAG, "TinyCommandManagerImplV2: ");
        // The application context is kept so binds and unbinds run against a context that lives as
        // long as the process, not the caller's component.
        mContext = context.getApplicationContext();
    }

    private void bindInner() {
        PackageManager pm = mContext.getPackageManager();
        final boolean singleServiceMode = SystemUtils.isSingleServiceMode(mContext);
        // Flags of 0 apply no extra filtering; an empty result binds nothing, and sendCommand then
        // keeps returning ERROR_SERVICE_DISCONNECT.
        List<ResolveInfo> resolveInfoList =
                pm.queryIntentServices(new Intent(KEY_ACTION), 0);

        for (final ResolveInfo resolveInfo : resolveInfoList) {
            CustomLog.d(TAG, "bindInner: " + resolveInfo);
            // Only the device's own IoT service packages are bound, not any app declaring the action.
            if (!"com.alipay.iot.service".equals(resolveInfo.serviceInfo.packageName)
                    && !"com.alipay.iot.iohub4pos".equals(resolveInfo.serviceInfo.packageName)) {
                continue;
            }
            try {
                final String pkgName = resolveInfo.serviceInfo.packageName;
                // In single-service mode the app's own package is skipped, so an app running as
                // com.alipay.iot.service binds only com.alipay.iot.iohub4pos.
                if (singleServiceMode && mContext.getPackageName().equals(pkgName)) {
                    CustomLog.i(TAG, "filter local package: "
                            + mContext.getPackageName()
                            + "bind " + pkgName + "/" + resolveInfo.serviceInfo.name + " with single service mode");
                } else {
                    bindService(new ComponentName(
                            resolveInfo.serviceInfo.packageName,
                            resolveInfo.serviceInfo.name));
                }
            } catch (Exception e) {
                // Caught per entry, so one failing service does not stop the loop from binding the
                // rest.
                CustomLog.e(TAG, "bindInner: ", e);
            }
        }
    }

    private void bindService(ComponentName cn) {
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra("category", mCategoryMap.get(cn));
        intent.putExtra("action", KEY_ACTION);

        try {
            // BIND_AUTO_CREATE starts the service if it is not running; the proxy arrives later
            // through onServiceConnected, not from this call.
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection connection) {
        CustomLog.i(TAG, "bind: ");
        // Set before binding so the listener is in place for the first connection callback.
        mConnection = connection;
        bindInner();
    }

    @Override
    public void unbind() {
        // Cleared first so no later events reach the old listener; the exception unbindService
        // throws when nothing is bound is swallowed, so repeated unbinds do no harm.
        mConnection = null;
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {

        }
    }

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String category = mCategoryMap.get(name);
            CustomLog.d(TAG, "onServiceConnected: " + name + "/" + service + "/" + category);

            // Per AIDL, asInterface returns the local object for an in-process binder and a proxy
            // otherwise.
            mTinyCommandService = TinyCommandInterface.Stub.asInterface(service);

            if (mConnection != null) {
                mConnection.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            CustomLog.d(TAG, "onServiceDisconnected: " + name);

            // The rebind runs on a pool thread rather than inside the system callback.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Rebinds only the component that was lost, not every resolved service.
                    bindService(name);
                }
            });
            if (mConnection != null) {
                mConnection.onServiceDisconnected(name);
            }
        }
    };

    @Override
    public void destroy() {
        unbind();
    }

    @Override
    public int init(String s, String s2) {
        //该版本的service不支持
        CustomLog.i(TAG, "init");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int sendCommand(int status, String body) {
        return sendCommand(null, status, body);
    }

    @Override
    public int sendCommand(Bundle deviceBundle, int status, String body) {
        CustomLog.i(TAG, "sendCommand: " + TinyCommandManager.commandType2String(status) + "/" + body);

        // Read once into a local so a reconnect on another thread cannot swap the reference
        // between the null check and the call.
        TinyCommandInterface service = mTinyCommandService;
        if (service == null) {
            // Binding completes asynchronously, so this call still fails; a later call can succeed
            // once onServiceConnected has stored the proxy.
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }

        try {
            return service.sendCommandWithBundle(deviceBundle, status, body);
        } catch (Exception e) {
            CustomLog.e(TAG, "sendCommand: ", e);
            // Any failure of the remote call, such as a dead binder, starts a fresh bind in the
            // same way as the unbound case.
            bindInner();
            return ERROR_SERVICE_DISCONNECT;
        }
    }

    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener tinyCommandStateListener) {
        CustomLog.i(TAG, "setStateListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int getState(Bundle bundle) {
        CustomLog.i(TAG, "getState");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener tinyCommandRequestListener) {
        CustomLog.i(TAG, "registerRequestListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int unregisterRequestListener() {
        CustomLog.i(TAG, "unregisterRequestListener");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int requestCommandAsync(Bundle bundle, String s, String s2, TinyCommandManager.TinyCommandResponseCallback tinyCommandResponseCallback, long[] longs, long l) {
        CustomLog.i(TAG, "requestCommandAsync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int requestCommandSync(Bundle bundle, String s, String s2, int[] ints, String[] strings, long[] longs, long l) {
        CustomLog.i(TAG, "requestCommandSync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int retryCommandAsync(Bundle bundle, String s, String s2, TinyCommandManager.TinyCommandResponseCallback tinyCommandResponseCallback, long l, long l2) {
        CustomLog.i(TAG, "retryCommandAsync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int retryCommandSync(Bundle bundle, String s, String s2, int[] ints, String[] strings, long l, long l2) {
        CustomLog.i(TAG, "retryCommandSync");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public int respond(Bundle bundle, long l, String s) {
        CustomLog.i(TAG, "respond");
        return ERROR_METHOD_NOT_SUPPORT;
    }

    @Override
    public Bundle callWithBundle(Bundle bundle) {
        // Returns null rather than an error code, so callers must null-check the result.
        return null;
    }
}
