/*
 * Lifecycle helper for the main screen. activityInit runs on creation; getSystemService requests
 * permissions and the two callbacks handle the result. onEventMainThread reacts to the
 * login-success message by showing the second-screen cart and starting dish-efficiency sync,
 * offline data and server, MQTT and the order-notify service. onResume restores the second screen,
 * and onDestroy stops sync, releases face pay and drops its references.
 */
package com.talvatia.pay.saas.controlview;

import android.Manifest;
import android.view.View;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.activity.WelcomeActivity;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DishEfficiencySyncManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 主界面的启动与收尾工作：界面与副屏管理的初始化、运行权限、登录成功后启动副屏、刷脸和划菜效率同步。
 */
public class MainActivityCtrl {
    private static final String TAG = "MainActivityCtrl";
    /**
     * Lets the permission callbacks tell this request's results apart from other requests on the
     * same activity.
     */
    public static final int REQUEST_MAIN_PERMISSION = 1001;
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private BaseActivity activity;
    private View rootView;

    /**
     * 主界面创建时调用：屏幕信息、界面管理、副屏检测、门店缓存数据；未登录时在主界面之上打开启动页（权限、版本检查、登录）
     */
    public void activityInit(BaseActivity activity) {
        // Stored first because getSystemService and the denial toast read it later.
        this.activity = activity;
        AppInfoUtils.init();
        // Opens the welcome page on top when not logged in. The initialization below still runs in
        // either case.
        if (!LoginCtrl.getInstance().isLogin()) {
            activity.startActivity(WelcomeActivity.class);
        }
        AppViewManager.getInstance().init(activity);
        FyScreenManager.getInstance().init(activity);
        DataManager.getInstance().initShopData();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 申请主界面需要的权限，结果回调 onPermissionsGranted / onPermissionsDenied
     */
    public void getSystemService() {
        activity.appRequestPermissions(PERMISSIONS, activity.getString(R.string.app_name) + I18nUtils.getString(R.string.welcome_need_request_right), REQUEST_MAIN_PERMISSION);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        XLog.d(TAG + " onPermissionsGranted " + requestCode + " " + perms);
        // Only a granted camera starts face-pay setup. Grants for the other permissions alone are
        // just logged.
        if (requestCode == REQUEST_MAIN_PERMISSION && perms.contains(Manifest.permission.CAMERA)) {
            // 刷脸需要相机
            WxFacePayManager.getInstance().initAlipayFacePay();
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        XLog.d(TAG + " onPermissionsDenied " + requestCode + " " + perms);
        if (requestCode == REQUEST_MAIN_PERMISSION) {
            // Any denial under this request code shows the same message that the request itself
            // used.
            AppInfoUtils.toast(activity.getString(R.string.app_name) + I18nUtils.getString(R.string.welcome_need_request_right));
        }
    }

    public void onEventMainThread(BaseMessage msg) {
        // rootView must be set through setRootView before this message arrives, or the post
        // throws. Posting defers showCartShop until after the work already queued on the main
        // thread.
        if (msg.what == MessageType.MAIN_HIDE_SPLASH) { // 登录成功
            // 商品加载完成后再显示副屏购物车，避免副屏先于主界面
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    FyScreenManager.getInstance().showCartShop();
                }
            });
            DishEfficiencySyncManager.getInstance().startSync();
            // 门店的默认终端是离线主机：写入门店信息后启动离线服务（退出登录时关闭）
            LoginCtrl.getInstance().syncShopOfflineData();
            OfflineServerManager.getInstance().startServer();
            // 获取 MQTT 参数后连接，接收云端推送（退出登录时断开）
            UserLoginManager.getInstance().mqttConfig(false, null);
            // 按叫号屏设置启动叫号屏服务（退出登录时关闭）
            NotifyOrderManager.getInstance().changeConfig();
        }
    }

    /**
     * 从其他页面返回主界面时，恢复未被主动隐藏的副屏
     */
    public void onResume() {
        // Shows the cart only when logged in, not hidden by the user, and not already showing, so
        // returning to this screen does not open it twice.
        if (LoginCtrl.getInstance().isLogin() && !FyScreenManager.getInstance().isMinScreenHide
                && !FyScreenManager.getInstance().isSecondScreenShowing()) {
            FyScreenManager.getInstance().showCartShop();
        }
    }

    public void onDestroy() {
        DishEfficiencySyncManager.getInstance().stopSync();
        WxFacePayManager.getInstance().releaseWxpayfacePay();
        // After this, getSystemService, the denial toast or a login message would hit the null
        // references.
        activity = null;
        rootView = null;
    }
}
