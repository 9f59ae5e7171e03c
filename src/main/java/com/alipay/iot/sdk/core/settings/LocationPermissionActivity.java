/*
 * Requests location permissions on devices below Android 12 (API S) and then closes. It returns
 * nothing to its caller beyond log lines. The permission list comes from a "permissions"
 * string-array extra, or fine plus coarse location when that extra is absent or empty. On API S
 * and later it finishes at once without asking.
 */
package com.alipay.iot.sdk.core.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.alipay.iot.openapi.flat.R;
import com.alipay.iot.util.AlipayIoTLogger;

public class LocationPermissionActivity extends Activity {

    public static final String TAG = "LocationPermissionActivity";

    /**
     * Request code checked in onRequestPermissionsResult; only results with this code are
     * inspected and logged.
     */
    public static final int REQ_CODE_LOCATION_PERMISSION = 41218;

    private void requestLocationPermissions(String[] permissions) {
        // From API S onward this activity requests nothing and closes immediately, whatever
        // permissions were passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlipayIoTLogger.d(TAG,"requestLocationPermissions: SDK >= S, no need location permission");
            finish();
            return;
        }
        boolean needRequest = false;
        // A single missing permission is enough to request the whole array, including entries that
        // are already granted.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest = true;
                break;
            }
        }
        if (needRequest) {
            AlipayIoTLogger.d(TAG,"requestLocationPermissions: requesting permissions");
            requestPermissions(permissions, REQ_CODE_LOCATION_PERMISSION);
        } else {
            AlipayIoTLogger.d(TAG,"requestLocationPermissions: permissions already granted");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_device_permission);
        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra("permissions");
        // Both a null extra and an empty array fall back to the default fine and coarse location
        // pair.
        if (permissions == null || permissions.length == 0) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        requestLocationPermissions(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CODE_LOCATION_PERMISSION) {
            // Starts true, so an empty grantResults is logged as all granted; either way the
            // outcome is only logged.
            boolean allGranted = true;
            for(int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                AlipayIoTLogger.d(TAG,"onRequestPermissionsResult: all permissions granted");
            } else {
                AlipayIoTLogger.d(TAG,"onRequestPermissionsResult: some permissions denied");
            }
        }
        // Finishes for every result, whatever the request code or outcome.
        finish();
    }
}
