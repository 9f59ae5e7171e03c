/*
 * Runs a transparent permission step for Bluetooth on Android 12 (API S) and later, then reports
 * the outcome as a broadcast to an action named by the launching intent. onCreate reads the
 * receiver action and an optional bundle from the intent. requestBluetoothPermissions asks only
 * for the permissions not yet held. onRequestPermissionsResult decides between success and
 * failure. Both outcomes go through sendPermissionResult and then finishWithDelay. Below API S,
 * success is reported without any dialog.
 */
package com.alipay.iot.sdk.core.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.iotsdk.common.util.AlipayIoTLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙权限申请Activity 用于申请android 12版本以上蓝牙相关权限
 * 
 * 需要申请的权限包括： - android.permission.BLUETOOTH_SCAN - android.permission.BLUETOOTH_CONNECT -
 * android.permission.BLUETOOTH_ADVERTISE
 */
public class BluetoothPermissionActivity extends Activity {

    public static final String TAG = "BluetoothPermission";

    /**
     * Intent extra keys the launcher must use: a string action that receives the result broadcast,
     * and a bundle that is echoed back with it.
     */
    public static final String EXTRA_RECEIVER_ACTION = "receiver_action";
    public static final String EXTRA_BUNDLE = "extra_bundle";

    public static final String[] BLUETOOTH_PERMISSION_GROUP = {
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.BLUETOOTH_CONNECT",
        "android.permission.BLUETOOTH_ADVERTISE"
    };

    /**
     * Matched in onRequestPermissionsResult; a result carrying any other request code is reported
     * as a failure.
     */
    public static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1001;

    /**
     * Both fields are filled in onCreate before any path can call sendPermissionResult.
     */
    public Bundle extra;
    public String receiverAction;

    private void sendPermissionResult(boolean granted) {
        // Without an action no broadcast is sent, but the caller still schedules finishWithDelay,
        // so the activity closes with no result delivered.
        if (receiverAction == null || receiverAction.isEmpty()) {
            Log.e(TAG, "Receiver action is null, cannot send permission result");
            return;
        }

        try {
            // The receiver reads the boolean "permission_granted" and, only when the launcher
            // supplied a bundle, the same bundle under "permission_bundle".
            Intent intent = new Intent(receiverAction);
            intent.putExtra("permission_granted", granted);
            if (extra != null) {
                intent.putExtra("permission_bundle", extra);
            }
            sendBroadcast(intent);
            AlipayIoTLogger.i(TAG, "Sent bluetooth permission result broadcast: granted=%s", granted);
        } catch (Exception e) {
            AlipayIoTLogger.e(TAG, "Error sending permission result broadcast: %s", e.getMessage());
        }
    }

    private void requestBluetoothPermissions() {
        // 检查Android版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Android 12以下版本，直接返回成功
            finishAndContinueInit();
            return;
        }

        // 检查蓝牙权限
        List<String> permissionsNeeded = new ArrayList<>();
        // Only missing permissions are collected; for example, if SCAN is already granted, only
        // CONNECT and ADVERTISE are requested.
        for (String permission : BLUETOOTH_PERMISSION_GROUP) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permission);
            }
        }

        if (permissionsNeeded.isEmpty()) {
            AlipayIoTLogger.i(TAG, "All bluetooth permissions already granted");
            finishAndContinueInit();
            return;
        }

        // 申请蓝牙权限
        AlipayIoTLogger.i(TAG, "Requesting bluetooth permission group: %s", permissionsNeeded);
        // The dialog result arrives asynchronously in onRequestPermissionsResult under
        // REQUEST_CODE_BLUETOOTH_PERMISSIONS.
        requestPermissions(
                permissionsNeeded.toArray(new String[0]), REQUEST_CODE_BLUETOOTH_PERMISSIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Get extras from intent and store as instance variables
        extra = getIntent().getBundleExtra(EXTRA_BUNDLE);
        receiverAction = getIntent().getStringExtra(EXTRA_RECEIVER_ACTION);

        // 开始蓝牙权限申请流程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothPermissions();
        } else {
            // Android 12以下版本，直接返回成功
            finishAndContinueInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_BLUETOOTH_PERMISSIONS) {
            // An empty grantResults, which the platform delivers when the request is interrupted,
            // starts and stays false, so it counts as a denial.
            boolean allGranted = grantResults.length > 0;
            List<String> deniedPermissions = new ArrayList<>();

            // Relies on permissions and grantResults having the same length, as the platform
            // supplies them; each denied entry is logged by name.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (allGranted) {
                AlipayIoTLogger.i(TAG, "Bluetooth permissions granted");
                finishAndContinueInit();
            } else {
                AlipayIoTLogger.e(TAG, "Bluetooth permissions denied: %s", deniedPermissions);
                finishAndReturnFailure();
            }
        } else {
            // A result for a request this activity did not make is still reported as a failure
            // broadcast.
            finishAndReturnFailure();
        }
    }

    /**
     * Broadcasts the result first, then schedules the finish, so the receiver is notified before
     * the activity closes.
     */
    private void finishAndContinueInit() {
        sendPermissionResult(true);
        finishWithDelay();
    }

    private void finishAndReturnFailure() {
        sendPermissionResult(false);
        finishWithDelay();
    }
    
    /**
    * Finish activity with a small delay
    */
    private void finishWithDelay() {
        // 延迟销毁Activity
        new Handler(Looper.getMainLooper())
            .postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs 100 ms later on the main looper and skips finish() if the
                    // activity is already finishing or destroyed by then.
                    if (!isFinishing()) {
                        if (!isDestroyed()) {
                            try {
                                finish();
                            } catch (Exception e) {
                                Log.e(TAG, "Error finishing activity: " + e.getMessage(), e);
                            }
                        }
                    }
                }
            }, 100); // 100ms delay
    }
}
