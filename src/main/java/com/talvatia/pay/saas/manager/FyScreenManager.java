/*
 * Keeps a single app-wide controller for the customer-facing secondary display: init queries the
 * presentation displays, picks a window type by SDK level and probes whether a touchscreen serves
 * that display. Later calls show, hide or tear down one DefaultCartShopPresentation held in shared
 * state. hasScreen depends on the display array captured in init and gates most operations, so
 * init must run before showCartShop or showPayResult do anything. Overlay permission is requested
 * through checkAlertPermission and completed by handlePermissionCallback, and both report to one
 * optional listener. Payment results reach the presentation indirectly, as an EventBus message
 * posted on the main looper after a short delay.
 */
package com.talvatia.pay.saas.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.InputDevice;
import android.view.WindowManager;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.presentation.DefaultCartShopPresentation;
import com.talvatia.pay.saas.presentation.OnScreenPermissionListener;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 副屏管理器：检测副屏，并控制副屏 Presentation 的显示、隐藏与释放。
 */
public class FyScreenManager {
    private static final String TAG = "FyScreenManager";
    /**
     * 悬浮窗权限请求码
     */
    private static final int REQUEST_ALERT_PERMISSION = 1000;
    /**
     * Eagerly created singleton, so all state below is shared by every caller of getInstance.
     */
    private static FyScreenManager instance = new FyScreenManager();
    /**
     * 支付结果回传延迟（ms）
     */
    private static final long PAY_RESULT_POST_DELAY = 300L;
    /**
     * Set true only when hideCartShop dismisses a showing presentation; showCartShop and exit
     * clear it.
     */
    public boolean isMinScreenHide = false;
    DisplayManager displayManager;
    /**
     * Captured in init; a null or empty array makes hasScreen false and turns most public methods
     * into no-ops.
     */
    private Display[] presentationDisplays;
    private Activity mainActivity;
    private OnScreenPermissionListener onScreenPermissionListener;
    private DefaultCartShopPresentation shopPresentation;
    private Handler screenHandler;
    /**
     * Created once and reused so that removeCallbacks in showPayResult matches the earlier
     * posting.
     */
    private Runnable payResultRunnable;
    /**
     * Latest payment result; the delayed runnable reads it when it runs, so a newer call replaces
     * what an older pending post would have sent.
     */
    private OrderModel pendingPayResultModel;
    /**
     * Applied to each newly created presentation window in showCartShop.
     */
    private int windowType;
    private boolean secondScreenTouchable;

    private FyScreenManager() {
    }

    public static FyScreenManager getInstance() {
        return instance;
    }

    /**
     * 检测副屏是否存在，以及副屏是否可触摸，并按 Android 版本设置悬浮窗类型。
     */
    public void init(Activity activity) {
        //初始化的时候 释放一下副屏
        exit();
        // Assigned only after the release above, so a presentation from a previous activity is
        // torn down before the new activity is recorded.
        this.mainActivity = activity;
        try {
            displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
            presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
            // Counted separately because hasScreen also requires the first entry to be non-null.
            int screenCount = presentationDisplays == null ? 0 : presentationDisplays.length;
            if (hasScreen()) {
                for (int i = 0; i < screenCount; i++) {
                    XLog.d(TAG + " " + i + " 副屏=" + presentationDisplays[i]);
                }
            }
            // Below O the legacy system error type is used, O and O_MR1 use the application
            // overlay type, and newer versions use the raw constant noted below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                // 系统隐藏的 presentation 窗口类型
                windowType = 2037;
            }
            // Runs after presentationDisplays is set, because detection goes through
            // getSecondDisplay and hasScreen.
            secondScreenTouchable = detectSecondScreenTouchable();
            XLog.d(TAG + " 副屏数量=" + screenCount + " windowType=" + windowType + " 副屏可触摸=" + secondScreenTouchable);
        } catch (Exception e) {
            XLog.e(TAG + " 副屏检测失败", e);
        }
    }

    public void setOnScreenPermissionListener(OnScreenPermissionListener onScreenPermissionListener) {
        this.onScreenPermissionListener = onScreenPermissionListener;
    }

    public void removeOnScreenPermissionListener() {
        this.onScreenPermissionListener = null;
    }

    private boolean hasPermission;

    /**
     * 检查并申请悬浮窗权限。
     *
     * @return true  已有权限，或无法跳转系统设置页；false 需要用户到系统设置授权，结果回调 onScreenPermission。
     */
    public boolean checkAlertPermission(Activity activity) {
        // Read from the application context; when permission is already granted the listener hears
        // success at once with an empty message.
        hasPermission = Settings.canDrawOverlays(CustomApplicaiton.applicaiton);
        if (hasPermission) {
            if (onScreenPermissionListener != null) {
                onScreenPermissionListener.onScreenPermission(true, "");
            }
            return true;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        // When no settings activity can handle the intent, the method returns true without
        // notifying the listener, so callers proceed as if permission were available.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // The result arrives in the activity's onActivityResult, which has to forward it to
            // handlePermissionCallback with this same request code.
            activity.startActivityForResult(intent, REQUEST_ALERT_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * 处理悬浮窗权限授予结果。
     */
    public void handlePermissionCallback(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and permission is re-read from Settings instead of
        // consulting resultCode or data.
        if (REQUEST_ALERT_PERMISSION == requestCode) {
            hasPermission = Settings.canDrawOverlays(CustomApplicaiton.applicaiton);
            if (onScreenPermissionListener != null) {
                if (hasPermission) {
                    onScreenPermissionListener.onScreenPermission(true, I18nUtils.getString(R.string.success));
                } else {
                    onScreenPermissionListener.onScreenPermission(false, I18nUtils.getString(R.string.qing_qiu_fu_ping_quan_xian_shi_bai));
                }
            }
        }
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public boolean hasScreen() {
        // Requires a non-null first element because getSecondDisplay falls back to index 0.
        return presentationDisplays != null && presentationDisplays.length > 0 && presentationDisplays[0] != null;
    }

    /**
     * 找真正的副屏Display对象
     */
    public Display getSecondDisplay() {
        Display realDisplay = null;
        if (hasScreen()) {
            // The selected live-video route's presentation display is preferred; if the route has
            // none, the first presentation display from init is used.
            int type = MediaRouter.ROUTE_TYPE_LIVE_VIDEO;
            MediaRouter mediaRouter = (MediaRouter) CustomApplicaiton.applicaiton.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute(type);
            if (routeInfo != null && routeInfo.getPresentationDisplay() != null) {
                realDisplay = routeInfo.getPresentationDisplay();
            } else {
                realDisplay = presentationDisplays[0];
            }
        } else {
            XLog.i(TAG + " 未检测到副屏");
        }
        return realDisplay;
    }

    /**
     * 副屏是否可触摸。
     */
    public boolean isSecondScreenTouchable() {
        return secondScreenTouchable;
    }

    /**
     * 是否可以启用小费按钮：副屏可触摸 + 业务开关开启。
     */
    public boolean canEnableTipSelect() {
        return secondScreenTouchable && SSAppConfig.getExtraSetConfig().isEnableTipSelect();
    }

    public boolean isSecondScreenShowing() {
        return shopPresentation != null && shopPresentation.isShowing();
    }

    private boolean detectSecondScreenTouchable() {
        Display secondDisplay = getSecondDisplay();
        if (secondDisplay == null) {
            return false;
        }
        int secondDisplayId = secondDisplay.getDisplayId();
        // Stored as a set of names, so two touch devices that report the same name count once in
        // the fallback below.
        Set<String> notAssociatedDeviceNames = new HashSet<>();
        boolean hasExternalUnassociatedTouch = false;
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice device = InputDevice.getDevice(deviceId);
            // Only devices whose sources include every touchscreen bit are considered.
            if (device == null || (device.getSources() & InputDevice.SOURCE_TOUCHSCREEN) != InputDevice.SOURCE_TOUCHSCREEN) {
                continue;
            }
            int associatedDisplayId = getAssociatedDisplayId(device);
            XLog.d(TAG + " 触摸设备=" + device.getName() + " associatedDisplayId=" + associatedDisplayId + " isExternal=" + isExternalDevice(device) + " 副屏displayId=" + secondDisplayId);
            // An explicit association with the secondary display ends the scan at once with true.
            if (associatedDisplayId == secondDisplayId) {
                // 触摸设备明确关联到副屏。
                return true;
            }
            if (associatedDisplayId == -1) {
                // 未关联显示屏的触摸设备：记录设备名，并检查是否为外接设备。
                notAssociatedDeviceNames.add(device.getName());
                if (isExternalDevice(device)) {
                    hasExternalUnassociatedTouch = true;
                }
            }
        }
        // 兜底：存在外接触摸设备，或有两个及以上未关联的触摸设备时，视为副屏可触摸。
        boolean fallback = hasExternalUnassociatedTouch || notAssociatedDeviceNames.size() >= 2;
        XLog.d(TAG + " 副屏可触摸兜底检测=" + fallback + " 外接触摸屏=" + hasExternalUnassociatedTouch + " 未关联触摸设备数=" + notAssociatedDeviceNames.size());
        return fallback;
    }

    private boolean isExternalDevice(InputDevice device) {
        try {
            // Looked up by reflection; any failure or a non-Boolean result treats the device as
            // built-in.
            Object value = InputDevice.class.getMethod("isExternal").invoke(device);
            return value instanceof Boolean && (Boolean) value;
        } catch (Exception e) {
            return false;
        }
    }

    private int getAssociatedDisplayId(InputDevice device) {
        try {
            // Reflective lookup; any failure or a non-Integer result maps to -1, which the caller
            // treats as unassociated, so in that case only the fallback rules can report touch.
            Object value = InputDevice.class.getMethod("getAssociatedDisplayId").invoke(device);
            return value instanceof Integer ? (Integer) value : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 展示副屏购物车页面。
     */
    public void showCartShop() {
        if (!hasScreen()) {
            XLog.i(TAG + " 当前设备没有副屏");
            return;
        }
        // With the secondary screen disabled in settings, any showing presentation is dismissed
        // instead of shown.
        if (!SSAppConfig.getExtraSetConfig().isEnableScreen()) {
            XLog.i(TAG + " 当前设备禁止使用副屏");
            hideCartShop();
            return;
        }
        // A presentation that exists but is not showing, such as one left by hideCartShop, is
        // released and rebuilt rather than shown again.
        if (shopPresentation != null && !shopPresentation.isShowing()) {
            // 未在显示，释放后再新建一份
            shopPresentation.release();
            shopPresentation = null;
        }
        try {
            if (shopPresentation == null) {
                shopPresentation = new DefaultCartShopPresentation();
                // The window type chosen in init is applied before the first show.
                shopPresentation.getWindow().setType(windowType);
            }
            shopPresentation.show();
        } catch (Exception e) {
            XLog.e(TAG + "  副屏异常出现异常了 ", e);
            if (shopPresentation != null) {
                shopPresentation.release();
                shopPresentation = null;
            }
        }
        isMinScreenHide = false;
    }

    /** 暂时隐藏副屏。 */
    public void hideCartShop() {
        if (!hasScreen()) {
            XLog.i(TAG + " 当前设备没有副屏");
            return;
        }
        XLog.i(TAG + " hideCartShop 关闭副屏");
        // The instance is kept after dismiss, so the next showCartShop will release and recreate
        // it.
        if (shopPresentation != null && shopPresentation.isShowing()) {
            try {
                shopPresentation.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isMinScreenHide = true;
        }
    }

    /** 关闭并释放副屏。 */
    public void exit() {
        if (shopPresentation == null) {
            return;
        }
        // Dismiss and release are caught separately so release still runs when dismiss throws.
        try {
            shopPresentation.dismiss();
        } catch (Exception e) {
            XLog.e(TAG + " exit dismiss 异常 ", e);
        }
        try {
            shopPresentation.release();
        } catch (Exception e) {
            XLog.e(TAG + " exit release 异常 ", e);
        }
        shopPresentation = null;
        isMinScreenHide = false;
    }

    /** 通知副屏显示或隐藏支付视图。 */
    public void showOrderPayView(boolean show) {
        if (shopPresentation == null) {
            return;
        }
        shopPresentation.showOrderPayView(show);
    }

    /**
     * 推送支付结果到副屏（延迟 300ms 回传）。
     */
    public void showPayResult(OrderModel orderModel) {
        // Nothing is scheduled without a display, a presentation or a model.
        if (!hasScreen() || shopPresentation == null || orderModel == null) {
            return;
        }
        pendingPayResultModel = OrderUtils.copyOrderModel(orderModel);
        if (screenHandler == null) {
            screenHandler = new Handler(Looper.getMainLooper());
        }
        if (payResultRunnable == null) {
            payResultRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs: if the presentation was hidden or
                    // exited during the delay, nothing is posted.
                    if (shopPresentation == null || !shopPresentation.isShowing() || pendingPayResultModel == null) {
                        return;
                    }
                    EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_PAY_RESULT, pendingPayResultModel));
                }
            };
        }
        // Cancelling first merges bursts of calls: calls at 0 ms and 200 ms produce a single post
        // at 500 ms carrying the second model.
        screenHandler.removeCallbacks(payResultRunnable);
        screenHandler.postDelayed(payResultRunnable, PAY_RESULT_POST_DELAY);
    }

    /** 重置副屏购物车。 */
    public void resetCart() {
        if (shopPresentation == null) {
            return;
        }
        shopPresentation.reset();
    }

    /** 通知副屏重新读取最新配置。 */
    public void updateConfig() {
        if (shopPresentation == null) {
            return;
        }
        shopPresentation.updateConfig();
    }
}
