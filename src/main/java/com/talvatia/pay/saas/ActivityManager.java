/*
 * Keeps one process-wide coordinator for the app's activities, progress dialog, error and restart
 * prompts, scan launching and app shutdown. Activities register themselves in a shared list, and
 * the one set as current is where dialogs, toasts and new screens are shown. Progress-dialog shows
 * and timeouts are queued as delayed messages on a main-looper handler, and dismissDialog cancels
 * both kinds. Scanner screens are started with request codes that onActivityResult later matches
 * to feed the scanned value to InputScannerManager. Most UI calls catch their own exceptions and
 * do nothing when no current activity is set.
 */
package com.talvatia.pay.saas;

import static com.talvatia.pay.translate.I18nUtils.getString;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FULog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.saas.activity.AddNewProductActivity;
import com.talvatia.pay.saas.activity.AppScanActivity;
import com.talvatia.pay.saas.activity.AppSettingActivity;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.activity.LoginActivity;
import com.talvatia.pay.saas.activity.Main2024Activity;
import com.talvatia.pay.saas.activity.MakeProductActivity;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ShopVerifyDialog;
import com.talvatia.pay.saas.dialog.SystemTimeErrorDialog;
import com.talvatia.pay.saas.factory.MealAssistFactory;
import com.talvatia.pay.saas.lan.FyAppLanManager;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.OfflineHostManager;
import com.talvatia.pay.saas.manager.PrintIPChangeManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BooleanMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.voice.VoiceSpeaker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements Handler.Callback so the handler below delivers the MSG_* codes to handleMessage on
 * the main thread.
 */
public class ActivityManager implements Handler.Callback {
    /**
     * Message codes for the shared handler: MSG_DIALOG shows the progress dialog, MSG_DISMISS
     * hides it and MSG_LOGIN posts a BooleanMessage; public so callers can send them through
     * getHandler.
     */
    public static final int MSG_DIALOG = 1;
    public static final int MSG_LOGIN = 2;
    public static final int MSG_DISMISS = 3;

    /**
     * Every activity passed to addActivity, in order and with duplicates allowed; Vector
     * synchronizes single calls, but iteration in the loops below is not locked as a whole.
     */
    private Vector<Activity> activityList = new Vector<>();

    /**
     * Bound to the main looper, so messages sent from any thread run their dialog work on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ActivityManager instance = new ActivityManager();

    /**
     * Target of nearly every UI call here; while it is null those calls are skipped or fail inside
     * their try blocks.
     */
    private BaseActivity currentActivity;
    private BaseActivity mainActivity;

    /**
     * Holds at most one time-error dialog; showSettingTime sets it and dismissSettDialog clears
     * it.
     */
    private SystemTimeErrorDialog systemTimeErrorDialog;

    /**
     * Latch set by addActivity; nothing in this class sets it back to false.
     */
    public boolean updateMainProduct = false;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setFullView(View view) {
        if (view == null)
            return;
        // Low profile dims the navigation bar, fullscreen hides the status bar, and layout stable
        // keeps the content size fixed while bars change.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // 设置当前Activity
    public void setCurrentActivity(BaseActivity currentActivity) {
        // Not null-checked; passing null makes later dialog and toast calls no-ops.
        this.currentActivity = currentActivity;
        XLog.d(" currentActivity = " + currentActivity);
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setMainActivity(BaseActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public BaseActivity getMainActivity() {
        return mainActivity;
    }

    // 是否现在界面使用触发按键
    public void setCurrentActivityUseKey(boolean isSpecialKey) {
        if (currentActivity == null)
            return;
        // Writes the flag straight onto the current activity; ignored when no activity is set.
        currentActivity.useScannerKey = isSpecialKey;
    }

    public void showDialog() {
        showDialog(null, false);
    }

    public void showDialog(String msg) {
        showDialog(msg, false);
    }

    public void showDialog(String msg, boolean cancelable) {
        showDialog(msg, cancelable, null);
    }

    public void showDialog(String msg, boolean cancelable, DialogInterface.OnDismissListener disListener) {
        // Removes any pending timeout, so a direct show cancels an earlier delayedDismiss; call
        // delayedDismiss after showing to get a timeout. A queued MSG_DIALOG is left in place.
        handler.removeMessages(ActivityManager.MSG_DISMISS);

        // Skipping a finishing activity avoids showing a dialog on a window that is going away.
        if (null != currentActivity && !currentActivity.isFinishing()) {
            try {
                currentActivity.showProgress(msg, cancelable, disListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示 移到 中间
     *
     * @param msg
     */
    public void showGravityDialog(int msg) {


        // Unlike showDialog(String, ...), this does not remove a pending MSG_DISMISS, so an
        // earlier timeout can still close this dialog.
        if (null != currentActivity && !currentActivity.isFinishing()) {
            try {
                currentActivity.showProgress(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isShowDialog() {
        try {
            // When currentActivity is null the NullPointerException is caught here and reported as
            // false.
            return currentActivity.isShowDialog();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deferred show: if dismissDialog runs 300 ms after showDialog(500), the queued MSG_DIALOG is
     * removed and no dialog appears.
     */
    public void showDialog(int mills) {
        handler.sendEmptyMessageDelayed(MSG_DIALOG, mills);
    }

    public void delayedDismiss() {
        // Default timeout is 15 × 1000 = 15000 ms.
        delayedDismiss(15 * 1000);
    }

    /***
     * 超过时间没请求结果返回自动 dialog
     */
    public void delayedDismiss(long delyed) {
        // Earlier MSG_DISMISS messages are not removed, so repeated calls queue several; the first
        // to fire runs dismissDialog, which removes the rest.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, delyed);
    }

    public void dismissDialog() {
        // Both message kinds are removed first, so neither a deferred show nor a stale timeout
        // acts after this dismissal.
        handler.removeMessages(MSG_DIALOG);
        handler.removeMessages(MSG_DISMISS);
        if (currentActivity != null) {
            try {
                currentActivity.dismissProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * App 生命周期结束的回调,无回调执行
     */
    public void dismissDialogWithoutCallback() {
        // Same cancelling of queued messages as dismissDialog, but the activity closes its dialog
        // without running the dismiss callback.
        handler.removeMessages(MSG_DIALOG);
        handler.removeMessages(MSG_DISMISS);
        if (currentActivity != null) {
            try {
                currentActivity.dismissProgressWithoutCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes other than the three constants are ignored, but still reported as handled.
        switch (msg.what) {
            case MSG_DIALOG:
                // A delayed show keeps any pending MSG_DISMISS, so the timeout can still close it.
                if (null != currentActivity && !currentActivity.isFinishing()) {
                    try {
                        currentActivity.showProgress((String) null, false, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_DISMISS:
                // Going through dismissDialog also clears any other queued show or timeout.
                dismissDialog(); // 隐藏Dialog
                break;
            case MSG_LOGIN:
                // Other classes react to MSG_LOGIN only through the event bus, receiving this code
                // with the value true.
                BooleanMessage message = new BooleanMessage(MSG_LOGIN, true);
                EventBusHelp.post(message);
                break;
        }
        // Returning true tells Handler the message was consumed here.
        return true;
    }

    public void addActivity(Activity ativity) {
        try {
            // The same activity added twice is stored twice; removeActivity(Activity) then removes
            // only one entry.
            activityList.add(ativity);
            // Once true, the flag is not recomputed; for example adding MakeProductActivity and
            // then any other activity leaves it true.
            if (!updateMainProduct) {
                String name = ativity.getClass().getName();
                updateMainProduct = name.equals(MakeProductActivity.class.getName()) || name.equals(AppSettingActivity.class.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeActivity(Activity ativity) {
        try {
            // Vector.remove drops only the first matching entry; an unknown activity is ignored.
            activityList.remove(ativity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除界面，并且关闭界面
     *
     * @param c
     */
    public void removeActivity(Class<? extends Activity> c) {
        // Matches by exact class name, so subclasses of c are left alone, and every matching
        // instance is removed and finished.
        try {
            Iterator<Activity> iterator = activityList.iterator();
            while (iterator.hasNext()) {
                Activity ac = iterator.next();
                if (ac.getClass().getName().equals(c.getName())) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that Vector.remove would cause during this loop.
                    iterator.remove();
                    // Only activities not already finishing are told to finish; the entry is
                    // dropped from the list either way.
                    if (!ac.isFinishing()) {
                        ac.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面是否存在
     *
     * @param c
     * @return
     */
    public boolean containActivity(Class<? extends Activity> c) {
        try {
            for (Activity ac : activityList) {
                // Exact class-name match, same rule as removeActivity(Class); a subclass instance
                // does not count.
                if (ac.getClass().getName().equals(c.getName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * LoginOut 之前需要清空的缓存
     */
    public void loginOutClearCache() {
        //关闭 离线服务
        try {
            // The four shutdown steps share one try, so an exception in one step skips the steps
            // after it; the listener is cleared before the server stops.
            OfflineServerManager.getOfflineConfig().setOnMqttListener(null);
            OfflineServerManager.getInstance().stopServer();
            SSDeviceManager.getInstance().releaseSocket();
            FyAppLanManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 应用程序退出
     */
    public void exitApp() {
        // Shutdown order: stop network services, exit device and screen managers, stop printer
        // search, finish all activities, disconnect MQTT, drop the notification, then kill the
        // process.
        XLog.e("---------程序完全退出 start ------------");
        loginOutClearCache();

        SSDeviceManager.getInstance().exit();
        FyScreenManager.getInstance().exit();
        PrintIPChangeManager.getInstance().stopSearchPrints();

        try {
            // Activities are only finished here, not removed; any exception stops the loop but the
            // shutdown carries on below.
            for (Activity activity : activityList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 关闭MQTT
        MQTTManager.getInstance().disconnect();
        CustomApplicaiton.applicaiton.stopNotification();
        try {
            // Waits 200 ms before killing the process; an interrupt is printed and the shutdown
            // still continues.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        XLog.e("---------程序完全退出 End 开始 killProcess ------------");
        // killProcess on the app's own pid does not normally return; System.exit(0) runs only if
        // it does.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    /**
     * 设置屏幕尺寸
     *
     * @param ativity
     */
    public void setDialogActivityMeasure(Activity ativity) {
        // Sizes in pixels from the default display: a 1920×1080 screen gives a window of 1344 ×
        // 907 (1080 × 0.84 = 907.2, truncated by the int cast).
        Display display = ((WindowManager) ativity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = ativity.getWindow().getAttributes(); // 获取对话框的参数
        p.width = (int) (display.getWidth() * 0.7);    // 宽度为屏幕宽度的0.7
        p.height = (int) (display.getHeight() * 0.84);
        ativity.getWindow().setAttributes(p); // 设置生效
    }

    public void backgroundAlpha(Activity ativity, float bgAlpha) {
        WindowManager.LayoutParams lp = ativity.getWindow().getAttributes();
        // Sets the alpha of the whole window; showDialogBackground uses 0.4 to dim it and
        // dismissDialogBackground uses 1 to restore it.
        lp.alpha = bgAlpha;
        ativity.getWindow().setAttributes(lp);
    }

    public void showDialogBackground(Activity ativity) {
        backgroundAlpha(ativity, 0.4f);
    }

    public void dismissDialogBackground(Activity ativity) {
        backgroundAlpha(ativity, 1f);
    }

    public void setRotateAnim(View view) {
        // Swings between -30° and +30° about the view's center; with 6 repeats in REVERSE mode it
        // runs 7 passes of 60 ms, about 420 ms, ending at +30° before the view snaps back.
        RotateAnimation rotateAni = new RotateAnimation(-30f, 30f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAni.setRepeatMode(Animation.REVERSE);
        rotateAni.setRepeatCount(3 * 2); // 设置重复次数
        rotateAni.setDuration(60);
        rotateAni.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAni);
    }

    public void hideSoftKeyBoard(EditText editText, Context context) {
        // The keyboard is hidden only for a non-null editText; the reflective call below still
        // runs either way.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        try {
            // 获取焦点时不弹出软键盘
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleHttpError(HttpStatus httpstatus) {
        handleHttpError(httpstatus, true);
    }

    /**
     * 弹框提示异常
     *
     * @param httpstatus
     */
    public void handleHttpError(HttpStatus httpstatus, boolean showToast) {
        // A null status is ignored, so callers can pass a failed response's status directly.
        if (null == httpstatus) {
            return;
        }

        // Code "-1" goes to notifyRspError, which picks a dialog from the network state; any other
        // code shows httpstatus.msg as a toast, and errors from that toast are silently swallowed.
        if ("-1".equals(httpstatus.code)) {
            if (OfflineUtils.isServerError()) {
                //离线模式
                if (showToast) {
                    notifyRspError(httpstatus, showToast);
                }
            } else {
                if (showToast) {
                    notifyRspError(httpstatus, showToast);
                }
            }
        } else {
            if (showToast) {
                try {
                    currentActivity.toast(httpstatus.msg);
                } catch (Exception e) {

                }
            }
        }
    }

    private void notifyRspError(HttpStatus httpstatus, boolean showToast) {
        // Repeats the caller's showToast check, so a false value shows nothing.
        if (!showToast) {
            return;
        }
        // Without a network, offline requests raise the offline-host error and other requests the
        // no-network dialog, with a plain toast if that dialog throws; with a network only the
        // toast is shown.
        if (!CustomApplicaiton.applicaiton.isNetworkConnect()) {
            //没有网模式
            if (httpstatus.offlineRequest) {
                //离线请求唤起 私有服务弹窗
                OfflineHostManager.getInstance().showOfflineError();
            } else {
                try {
                    noNetworkDialog();
                } catch (Exception e) {
                    try {
                        currentActivity.toast(httpstatus.msg);
                    } catch (Exception e1) {

                    }
                }
            }
        } else {
            try {
                currentActivity.toast(httpstatus.msg);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Non-null while the restart dialog exists; set back to null on button click or when showing
     * fails, which lets a new one be shown.
     */
    CommomDialog appRestartDialog = null;
    private CommomDialog notPaySucDialog;

    public boolean isShowAppRestartDialog() {
        return appRestartDialog != null && appRestartDialog.isShowing();
    }

    // 应用程序异常错误提示强制重启
    public void appErrorRestart(boolean isLogout) {
        appErrorRestart(isLogout, null);
    }

    // 应用程序异常错误提示强制重启
    public void appErrorRestart(boolean isLogout, String text) {
        // Logout is applied before the single-dialog check, so the login is cleared even when a
        // restart dialog is already showing.
        if (isLogout) {
            // 设置退出当前账户
            LoginCtrl.getInstance().setLogin(false);
        }
        if (isShowAppRestartDialog()) {
            // Dialog 弹窗效果， 只存在一个弹窗
            return;
        }

        // Null or empty text falls back to the generic restart message.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.activitymanager_need_restart);
        }
        XLog.e("AppRestart 应用程序重启原因：" + text + " clearLogin：" + isLogout);
        try {
            // Built on currentActivity; if that fails, the catch below clears the field and shows
            // the text as a toast instead.
            appRestartDialog = new CommomDialog(currentActivity, text);
            // Touching outside and the back key cannot close the dialog, so only its button does.
            appRestartDialog.setCanceledOnTouchOutside(false);
            appRestartDialog.setCancelable(false);
            // The listener ignores which button was pressed; any click clears the field and exits
            // the app.
            appRestartDialog.setPositiveButton(null).setNegativeButton(getString(R.string.activitymanager_restart))
                    .setListener(new CommomDialog.OnCloseListener() {

                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            appRestartDialog = null;
                            getInstance().exitApp();
                        }
                    });
            appRestartDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            appRestartDialog = null;
            if (currentActivity != null) {
                currentActivity.toast(text);
            }
        }
    }

    /**
     * Non-null while a no-network dialog exists; reset to null when its button is clicked.
     */
    private CommomDialog networkDialog;

    private void noNetworkDialog() {
        // Set only when a new dialog was built in this call; if one already exists, or no usable
        // activity is set, a toast is shown instead.
        boolean showDialog = false;
        if (networkDialog == null) {
            if (currentActivity != null && !currentActivity.isFinishing()) {
                String title = getString(R.string.qing_jian_cha_wang_luo_huo_kai_qi_shou_ji_re_dian_zai_shi_enkai_qi_shou_ji_re_dian_bu_zhou_bnyiada_kai_wifikai_guan_cnerayong_shou_yin_ji_lian_jie_shou_ji_re_dian_zai_shi_e);
                networkDialog = new CommomDialog(currentActivity, title);
                networkDialog.setCancelable(false);
                showDialog = true;
                // Clicking the button dismisses the dialog and clears the field, so the next
                // network error can build a new one.
                networkDialog.setPositiveButton(null).setNegativeButton(getString(R.string.que_ding)).setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        networkDialog = null;
                    }
                });
            }
        }
        if (showDialog) {
            networkDialog.show();
        } else {
            AppInfoUtils.toast(getString(R.string.qing_lian_jie_wang_luo_zai_shi_i));
        }
    }

    ///////////===================菜单验证 ==================================//
    public VerifyMenuModel getVerifyAction(VerifyAction action) {
        // This action is answered before the user lookup: a model is built from the action name,
        // "03" and a label, without reading the user's menu list.
        if (action == VerifyAction.CHANGE_LOCAL_SERVER) {
            return new VerifyMenuModel(action.toString(), "03", getString(R.string.xiu_gai_ben_di_fu_wu_qi));
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // A null action, or a user with no menu list, means no verification rule applies and null
        // is returned.
        if (action == null || userModel.getShopMenuList() == null || userModel.getShopMenuList().isEmpty()) {
            return null;
        }
        String menuId = action.toString();
        VerifyMenuModel changeHost = null;
        // First menu entry whose id equals the enum's name wins; no match returns null.
        for (VerifyMenuModel menuModel : userModel.getShopMenuList()) {
            if (menuModel.getMenuId().equals(menuId)) {
                changeHost = menuModel;
                break;
            }
        }
        return changeHost;
    }

    /**
     * 是否配置有 验证权限
     *
     * @param actionId
     * @return
     */
    public boolean hasVerityAction(VerifyAction actionId) {
        // True only when a rule exists and it has the shop-confirm flag set.
        VerifyMenuModel actionModel = getVerifyAction(actionId);
        if (actionModel != null && actionModel.isShopConfirm()) {
            return true;
        }
        return false;
    }

    /**
     * 验证菜单操作
     * <p>
     * 针对员工手机验证操作
     *
     * @param actionId
     */
    public boolean verifyMenuAction(VerifyAction actionId, final OnVerifyActionListener verifyActionListener) {
        // The outcome arrives through the listener, not the return value, which is false on every
        // path.
        VerifyMenuModel actionModel = getVerifyAction(actionId);
        UserModel user = LoginCtrl.getInstance().getUserModel();
        // For these user kinds, actions in VERIFY_CASHIER_ACTIONS always go to the shop password
        // dialog, using a model with empty fields when no rule is configured.
        if ((user.isCustomerBusi() || user.isHeavyCashier()) && VerifyAction.VERIFY_CASHIER_ACTIONS.contains(actionId.toString())) {
            verifyShopPwdDialog(actionModel == null ? new VerifyMenuModel(actionId.toString(), "", "") : actionModel, verifyActionListener);
            return false;
        }

        // 返回为null 不需要经过操作验证
        if (actionModel != null) {
            String userType = actionModel.getMenuType();
            // Type "03" closes the progress dialog and asks for the shop password, "06" reports
            // failure straight away, and any other type returns without calling the listener.
            switch (userType) {
                case "03":
                    getInstance().dismissDialog();
                    // 验证店主信息
                    verifyShopPwdDialog(actionModel, verifyActionListener);
                    return false;
                case "06":
                    verifyActionListener.onVerifyAction(false, getString(R.string.activitymanager_verify_shop_rights), actionModel);
                    break;
            }
        } else {
            // No rule means the action is allowed: FREE_ORDER first needs a confirm tap, other
            // actions succeed at once; actionModel is null in both cases.
            if (VerifyAction.FREE_ORDER == actionId) {
                DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(),
                        getString(R.string.shi_fou_que_ren_shi_yong_mian_dan_zhi_fu_fang_shi_j), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                verifyActionListener.onVerifyAction(true, "suc", actionModel);
                            }
                        });
            } else {
                verifyActionListener.onVerifyAction(true, "suc", actionModel);
            }
        }
        return false;
    }

    private void verifyShopPwdDialog(VerifyMenuModel actionModel, OnVerifyActionListener verifyActionListener) {
        try {
            // Shown on currentActivity; if building or showing fails, the listener is told the
            // action failed, so the caller still gets an answer.
            ShopVerifyDialog shopVerifyDialog = new ShopVerifyDialog(currentActivity);
            shopVerifyDialog.setAction(actionModel);
            shopVerifyDialog.setOnVerifyActionListener(verifyActionListener);
            shopVerifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            verifyActionListener.onVerifyAction(false, getString(R.string.activitymanager_handler_exception), actionModel);
        }
    }

    public void warnLogoutDialog(final BaseActivity activity) {
        DialogUtils.showWarnDialog(activity, getString(R.string.activitymanager_confirm_exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The runnable runs after logout: the calling activity is finished unless it is
                // Main2024Activity, then the login screen is started from it.
                LoginCtrl.getInstance().logoutAccount("退出账号确认", new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.getClass().equals(Main2024Activity.class)) {
                            activity.finish();
                        }
                        activity.startActivity(LoginActivity.class);
                        Log.d("", "登出当前账号");
                    }
                });
            }
        });
    }

    public void restartApp() {
        Log.d("", "手动重启程序");
        Intent intent = new Intent();
        intent.setClass(currentActivity, Main2024Activity.class);
        // The pending intent uses VERSION_CODE as its request code and points at Main2024Activity.
        PendingIntent restartIntent = PendingIntent.getActivity(currentActivity, AppInfoUtils.VERSION_CODE, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set before exitApp kills the process, and fires 1000 ms later to start the
        // app again.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        exitApp();
    }

    //====================================================================

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activities must forward their results here; each request code matches one started in
        // showScanActivity, and every scanned value goes to InputScannerManager.
        switch (requestCode) {
            case AppConst.ActivityRequestCode.START_SCAN_SUNMI: //商米扫码
                if (Activity.RESULT_OK == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    // The result holds a list of maps, one per scanned code; each VALUE is
                    // forwarded in list order, so one scan can notify several values.
                    ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("data");
                    for (HashMap<String, String> map : list) {
                        String codeType = map.get("TYPE"); // 条码类型
                        String barcode = map.get("VALUE"); // 条码值
                        XLog.d("商米内置扫码返回内容：" + barcode);
                        InputScannerManager.getInstance().notifyScanValue(barcode);
                    }
                }
                break;
            case AppConst.ActivityRequestCode.START_SCAN_APP: // App 拉起相机扫码页面返回值
                if (Activity.RESULT_OK == resultCode && data != null) {
                    String scanValue = data.getStringExtra("VALUE");
                    XLog.d("App 相机扫码返回内容：" + scanValue);
                    InputScannerManager.getInstance().notifyScanValue(scanValue);
                }
                break;
            case AppConst.ActivityRequestCode.START_TONGLIANG:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // Read from the SCAN_RESULT extra; the other scanner cases use VALUE.
                    String scanValue = data.getStringExtra("SCAN_RESULT");
                    XLog.d("通亮设备扫码返回内容：" + scanValue);
                    InputScannerManager.getInstance().notifyScanValue(scanValue);
                }
                break;

        }
    }

    /**
     * 数据存储空间达到无法执行Sql脚本
     */
    public void showStoreInvaild() {
        // After the tap the dialog is closed, the log cache cleared and the app exited; each step
        // has its own try, so exitApp runs even if earlier steps fail.
        DialogUtils.showAlert(currentActivity, getString(
                R.string.xi_tong_chu_cun_kong_jian_bu_zu_dwei_bao_zheng_cheng_xu_wen_ding_dqing_qing_chu_chu_cun_kong_jian_zhong_bu_bi_yao_de_wen_jian_e), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    FULog.clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityManager.getInstance().exitApp();
            }
        });
    }

    /**
     * 显示扫码界面
     *
     * @param activity
     */
    public void showScanActivity(BaseActivity activity) {
        if (activity == null) {
            // A null activity falls back to the current one, which then must be set.
            activity = currentActivity;
        }
        // For these users a code-reading service is used instead of a scanner screen; a cancelable
        // progress dialog stops reading when dismissed.
        if (LoginCtrl.getInstance().getUserModel().isOldManEat()) {
            //老人助餐 拉起读码服务
            getInstance().showDialog("", true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    //提前关闭扫码
                    MealAssistFactory.get().stopReadCode();
                }
            });
            // On a read, the progress dialog is closed, the value forwarded as a scan, and reading
            // stopped.
            MealAssistFactory.get().startReadCode(activity, resource -> {
                getInstance().dismissDialog();
                InputScannerManager.getInstance().notifyScanValue(resource);
                MealAssistFactory.get().stopReadCode();

            });
            return;
        }
        // The device-company string picks the scanner: one vendor uses an explicit external
        // component, another a scanner app, and all others the in-app camera screen.
        switch (SSDeviceManager.DEVICE_COMPANY) {
            case "ALLWINNER":
                Intent allwinnerIntent = new Intent();
                allwinnerIntent.setComponent(new ComponentName("net.nyx.scanner","net.nyx.scanner.ScannerActivity"));
                activity.startActivityForResult(allwinnerIntent, AppConst.ActivityRequestCode.START_TONGLIANG);
                break;
            case "SUNMI":
                Intent intent = new Intent("com.summi.scan");
                // A scanner app passing hasScanner is started through its action string; otherwise
                // an explicit activity class is used with the intent's original action.
                if (hasScanner(activity)) {
                    intent.setAction("com.sunmi.scanner.qrscanner");
                } else {
                    intent.setClassName("com.sunmi.sunmiqrcodescanner", "com.sunmi.sunmiqrcodescanner.activity.ScanActivity");
                }
                activity.startActivityForResult(intent, AppConst.ActivityRequestCode.START_SCAN_SUNMI);
                break;
            default:
                String[] perms = new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Only CAMERA is checked; without it both permissions are requested and the scan
                // screen is not opened on this call, so a later call after the grant opens it.
                int status = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    activity.appRequestPermissions(perms, getString(R.string.shi_yong_sao_yi_sao_dxu_yao_qing_qiu_xiang_ji_xiang_guan_quan_xian), 0);
                    AppInfoUtils.toast(getString(R.string.qing_qiu_quan_xian_dqing_shou_quan));
                    return;
                }
                Intent scanIntent = new Intent(activity, AppScanActivity.class);
                activity.startActivityForResult(scanIntent, AppConst.ActivityRequestCode.START_SCAN_APP);
                break;
        }
    }

    /**
     * 显示时间设置失败 弹框
     */
    public void showSettingTime() {
        // Only one time-error dialog at a time; a second call while it shows does nothing.
        if (systemTimeErrorDialog != null && systemTimeErrorDialog.isShowing()) {
            return;
        }
        try {
            systemTimeErrorDialog = new SystemTimeErrorDialog();
            systemTimeErrorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared on failure so the next call can try again.
            systemTimeErrorDialog = null;
        }
    }

    public void dismissSettDialog() {
        if (systemTimeErrorDialog == null) {
            return;
        }
        try {
            // Dismiss errors are printed, and the field is cleared either way.
            systemTimeErrorDialog.fyDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        systemTimeErrorDialog = null;
    }

    public boolean hasScanner(Context context) {
        PackageInfo pi = getPackageInfo(context, "com.sunmi.scanner");
        // Equivalent to pi != null && compareVer(...): the scanner package must be installed at
        // version 4.4.4 or later, compared on three segments.
        return pi == null || !compareVer(pi.versionName, "4.4.4", true, 3) ? false : true;
    }

    public PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            // A package that is not installed throws NameNotFoundException, which is printed and
            // gives null.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public boolean compareVer(String verCur, String verDest, boolean equalOK, int count) {
        // Empty strings or fewer than count dot-separated parts give false; non-numeric parts
        // throw NumberFormatException from parseInt, which is not caught here.
        if (verCur.isEmpty() || verDest.isEmpty()) {
            return false;
        }
        String[] verFCur = verCur.split("[.]");
        String[] verFDest = verDest.split("[.]");
        if (verFCur.length < count || verFDest.length < count) {
            return false;
        }

        // Segments are compared as numbers, left to right: "4.4.10" vs "4.4.4" with count 3 gives
        // 4=4, 4=4, 10>4, so true.
        for (int i = 0; i < count; i++) {
            int curSegment = Integer.parseInt(verFCur[i]);
            int destSegment = Integer.parseInt(verFDest[i]);
            if (curSegment < destSegment) {
                return false;
            } else if (curSegment > destSegment) {
                return true;
            } else {
                // All count segments equal gives true only when equalOK is set; with equalOK false
                // the loop ends and false is returned, and count 0 always gives false.
                if (equalOK && i == (count - 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean queryProductAdd(String barcode) {
        ProductQueryParams queryParams = new ProductQueryParams();
        queryParams.barcode = barcode;
        queryParams.queryParentAndChild = true;
        queryParams.sceneType = AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES;
        // Searches by barcode in ordering scenes, including parent and child products.
        List<ProductModel> models = SqliteProductManager.getInstance().getProductWithBarcode(queryParams);
        // False tells the caller no product matched, so other handling can be tried.
        if (models == null || models.isEmpty()) {
            return false;
        }
        // One match is added to the cart with quantity 1.0; several matches get a voice prompt and
        // a selection dialog for the barcode.
        if (models.size() == 1) {
            // 如果只有一个商品的话 直接刷码加购
            CartHelps.addProductToCart(currentActivity, models.get(0), true, 1.0);
        } else {
            VoiceSpeaker.getInstance().speakSelectProduct();
            // 如果有多个商品 进行选择加购
            DialogUtils.showSearchProductDialog(1, barcode);
        }
        return true;
    }

    /**
     * 预包装码 进行扫码加购
     *
     * @param barcode
     * @return true 是预包装码
     */
    public boolean queryPreProductAdd(String barcode) {
        // A null result means the barcode is not a pre-packaged code, and false is returned.
        CartProductModel prePkgProduct = CartHelps.isPrePkgProduct(barcode, AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        if (prePkgProduct == null) {
            return false;
        }
        // The parsed cart model is added as-is, followed by the voice prompt for an added product.
        ShopCartManager.getInstance().addProduct(prePkgProduct);
        VoiceSpeaker.getInstance().speakClickProduct();
        return true;
    }

    /**
     * 商品数据存在，没有扫码加购时
     *
     * @param barcode
     */
    public boolean showAddProductUI(String barcode) {
        // Users of this kind never get the add-product UI.
        if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
            return false;
        }
        // Requires both the auto-add setting and the add-product permission; false tells the
        // caller nothing was shown.
        if (SSAppConfig.getProductConfig().isAutoAddBarcodeProduct() && AppPermissionHelps.hasAddProduct()) {

            // The retail app adds the product in a dialog; otherwise AddNewProductActivity opens
            // with the barcode in the scanBarcode extra.
            if ((SettingConst.isRetailApp)) {
                DialogUtils.showAddBarcodeProductDialog(currentActivity,barcode);
            } else {
                Intent intent = new Intent(currentActivity, AddNewProductActivity.class);
                intent.putExtra("scanBarcode", barcode);
                currentActivity.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * 获取扫码类型
     * 0 默认 商品码
     *
     * @param code
     * @return
     */
    public int onScanCodeType(String code) {
        // Returns 0 for product codes, or 1 to 8 for other code kinds; each kind also needs its
        // source pay type enabled in AppCouponManager.
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        int length = code.length();
        int codeType = 0;
        // Prefix checks use the lowercased code, so "CP1234" (length 6 > 5) gives 3, while the URL
        // marker checks below use the original case.
        String lowCode = code.toLowerCase();
        // Branches are tried in order and the first match wins: a 12-digit code gives 1 when type
        // "3" is enabled; otherwise it falls through, and even if it starts with "99" it is under
        // 14 characters, so 0.
        if ((length == 8 || length == 10 || length == 12) && code.matches("\\d+")
                && AppCouponManager.getInstance().hasSrcPayType("3")) {
            //查询用户
            codeType = 1;
        } else if ((length > 6 && StringUtil.isURL(code))) {
            // A code that passes the URL check never reaches the prefix checks below; without
            // either marker substring and its pay type it stays 0.
            if (code.contains("douyin") && AppCouponManager.getInstance().hasSrcPayType("7")) {
                //抖音核销券
                codeType = 2;
            } else if (code.contains("ksurl") && AppCouponManager.getInstance().hasSrcPayType("N")) {
                //快手核销券
                codeType = 8;
            } else {
                codeType = 0;
            }
        } else if (length > 5 && lowCode.startsWith("cp") && AppCouponManager.getInstance().hasSrcPayType("B")) {
            //京东核销券
            codeType = 3;
        } else if (length > 3 && lowCode.startsWith("ele") && AppCouponManager.getInstance().hasSrcPayType("1")) {
            //饿了么核销券
            codeType = 4;
        } else if (length > 6 && lowCode.startsWith("alipay") && AppCouponManager.getInstance().hasSrcPayType("L")) {
            //支付宝核销券
            codeType = 5;
        } else if (length >= 14 && lowCode.startsWith("99") && AppCouponManager.getInstance().hasSrcPayType("M")) {
            //美团券
            codeType = 6;
        } else if (length > 3 && lowCode.startsWith("mc") && AppCouponManager.getInstance().hasSrcPayType("MC")) {
            //Mc券
            codeType = 7;
        }
        return codeType;
    }

    public void showNotPaySucList(List<String> threadErrorMessageList) {
    }
}
