/*
 * Startup screen that runs permission and update checks before going to login. initViews registers
 * a secondary-screen permission listener, which shows the cart on that screen if permission is
 * granted. It then sets the update listener and requests phone, storage and camera permissions.
 * Once those are granted, the app is notified and a version check runs. An optional new version or
 * an ignored one leads to LoginActivity, while a forced update keeps this screen open.
 * onDataListener retries key fetching on code "400001" or shows a dialog that exits the app, and
 * finish clears the listeners.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.presentation.OnScreenPermissionListener;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * <p>
 * 启动页面
 */
public class WelcomeActivity extends BaseActivity {

    public static final int REQUEST_ALERT_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isHideStatueBar = false;
        setContentView(R.layout.activity_welcome);
    }

    /**
     * Counts retries after code "400001": it starts at 0 and up to five retries run, so the sixth
     * such failure shows the exit dialog. A success resets it.
     */
    private int getkeyCount = 0;

    @Override
    protected void initViews() {
        FyScreenManager.getInstance().setOnScreenPermissionListener(new OnScreenPermissionListener() {
            @Override
            public void onScreenPermission(boolean isSuccess, String errorMsg) {
                // The listener removes itself on the first result, so it reacts only once.
                FyScreenManager.getInstance().removeOnScreenPermissionListener();
                if (!isSuccess) {
                    toast(errorMsg);
                } else {
                    FyScreenManager.getInstance().showCartShop();
                }
            }
        });
        //副屏显示权限
        FyScreenManager.getInstance().checkAlertPermission(this);
        ApkUpdateManager.getInstance().setOnApkUpdateListener(onApkUpdateListener);
        // Request code 0; the rationale text is the app name followed by a localized message, and
        // a grant continues in onPermissionsGranted.
        appRequestPermissions(permissions, getString(R.string.app_name) + I18nUtils.getString(R.string.welcome_need_request_right), 0);

    }

    /**
     * isDialogLogin is ignored; the method always opens login and closes this screen.
     */
    private void getKey(boolean isDialogLogin) {
        startActivity(LoginActivity.class);
        finish();
    }

    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private ApkUpdateManager.OnApkUpdateListener onApkUpdateListener = new ApkUpdateManager.OnApkUpdateListener() {
        @Override
        public void onNewVersion(boolean isForce) {
            // A forced update does not continue to login.
            if (!isForce) {
                getKey(false);
            }
        }

        @Override
        public void onIgnoreVersion() {
            getKey(false);
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        CustomApplicaiton.applicaiton.onPermissionGranted();
        // The version check reports back through onApkUpdateListener, which decides whether login
        // opens.
        ApkUpdateManager.getInstance().checkAppVersion(false);
    }

    @Override
    protected boolean onBackAction() {

        return false;
    }

    @Override
    public void finish() {
        // Clears the singleton managers' listeners so they keep no callbacks into this finished
        // activity.
        ApkUpdateManager.getInstance().setOnApkUpdateListener(null);
        FyScreenManager.getInstance().setOnScreenPermissionListener(null);
        onDataListener = null;
        super.finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    OnDataListener onDataListener = new OnDataListener() {
        @Override
        public void callBack(HttpStatus httpStatus) {
            if (httpStatus.success) {
                getkeyCount = 0;
                startActivity(LoginActivity.class);
                finish();
            } else {

                // Only code "400001" is retried, and only while fewer than five retries have run;
                // the same listener is passed on so each reply comes back here.
                if ("400001".equals(httpStatus.code) && getkeyCount < 5) {
                    getkeyCount++;
                    UserLoginManager.getInstance().getKeyNoCheck(false, true, true, onDataListener);
                } else {
                    try {
                        // Shows the server message with a single confirm button that exits the
                        // app; setCancelable(false) stops the dialog from being dismissed any
                        // other way.
                        CommomDialog commomDialog = new CommomDialog(getActivity(), httpStatus.msg);
                        commomDialog.setPositiveButton(null).setNegativeButton(getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                ActivityManager.getInstance().exitApp();
                            }
                        });
                        commomDialog.show();
                        commomDialog.setCancelable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If building or showing the dialog throws, the generic HTTP error
                        // handling is used instead.
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also passed to the screen manager, after the base class has handled it.
        FyScreenManager.getInstance().handlePermissionCallback(requestCode, resultCode, data);
    }
}
