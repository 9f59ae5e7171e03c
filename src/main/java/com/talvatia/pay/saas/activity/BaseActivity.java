/*
 * Serves as the shared base for the app's screens. It sets the locale, custom fonts and screen
 * sizing before creation, registers each activity with ActivityManager, and tracks the soft
 * keyboard so that hardware key events go to the scanner manager while no on-screen keyboard is
 * shown. Setup that needs the layout runs in init(), which either setContentView overload
 * triggers: it finds the optional top menu and title bar, builds the loading dialog, calls the
 * subclass's initViews and registers for EventBus. onDestroy undoes the registrations, dismisses
 * the dialog and clears the main-thread handler. It also offers progress-dialog, permission,
 * navigation-extra and exit-prompt helpers.
 */
package com.talvatia.pay.saas.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.LoadDialog;
import com.talvatia.pay.dialog.utils.ClickSoundHelp;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DeviceScreenSuit;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.listener.SoftKeyBoardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.views.TitleBarView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.translate.I18nUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * activity基类
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, CustomAdapt {
    /**
     * TAG
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 扫码枪按键标记
     */
    public boolean useScannerKey = false;//是否使用扫码枪，收集键盘事件

    /**
     * 使用实体键盘
     */
    public boolean usePhysicalKeyboard=false;//是否使用实体键盘,外接键盘，连接扫码枪

    /**
     * 加载对话框
     */
    protected LoadDialog mProgressDialog;

    /**
     * Optional top menu bar, found by id in init(). It stays null when the layout lacks it, so
     * every use is null-checked.
     */
    protected TopMenuView topMenuView;

    TextView connetTv;
    View reconnectLayout;

    /**
     * Found in init() by R.id.include_title_bar_layout and null when absent. Its left button plays
     * a click sound and then routes to onBackAction.
     */
    public TitleBarView titleBarLayout;//通用title

    /**
     * 是否在运行
     */
    protected boolean isResume = false;

    protected boolean isHideStatueBar = true; //是否隐藏statuebar

    /**
     * onCreate 中已直接关闭，跳过初始化
     */
    private boolean isReturnCreate = false;

    //使用主界面背景图
    protected boolean useBackageImage = true;
    /**
     * Holds the page image applied last time. It is passed to updatePageBackage as the previous
     * value and then replaced by the current SSAppConfig image.
     */
    protected String backageImageUrl = "";

    /**
     * The font factory must be installed before super.onCreate, because a LayoutInflater accepts a
     * factory only once and AppCompat installs its own during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 生效自定义字体*/
        LayoutInflaterCompat.setFactory2(getLayoutInflater(),
                new FontInflaterFactory(getDelegate()));
        super.onCreate(savedInstanceState);

        // When the device is not marked as fitting the screen, AndroidAutoSize adaptation is
        // stopped for this activity, and any failure doing so is ignored.
        if (!DeviceScreenSuit.isFitSrceen()) {
            try {
                AutoSizeConfig.getInstance().stop(this);
            } catch (Exception e) {
            }
        }

        XLog.d(TAG +" isTaskRoot="+isTaskRoot());
        XLog.d(TAG+" isMainActivity="+isMainActivity());
        // A main screen that is not the task root is closed at once. isReturnCreate makes init()
        // skip all setup if the subclass still calls setContentView. super.finish() bypasses this
        // class's finish() and its keyboard and cart cleanup.
        if (!isTaskRoot() && isMainActivity()) {
            super.finish();
            this.isReturnCreate = true;
            return;
        }

        XLog.i(TAG + " onCreate");
        ActivityManager.getInstance().addActivity(this);
        // Main screens become ActivityManager's current activity as soon as they are created;
        // every other screen becomes current only in onResume.
        if (isMainActivity()) {//设置主activity
            ActivityManager.getInstance().setCurrentActivity(this);
        }

        // Showing the soft keyboard turns off scanner key routing so typed keys reach the focused
        // field. Hiding it calls onKeyBoardHide, which turns routing back on.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                useScannerKey = false;
                XLog.d(TAG + " keyBoardShow height=" + height + " useScannerKey=" + useScannerKey);
            }

            @Override
            public void keyBoardHide(int height) {
                onKeyBoardHide();
                XLog.d(TAG + " keyBoardHide height=" + height + " useScannerKey=" + useScannerKey);
            }
        });
    }

    /**
     * Subclasses that override this must call super to keep scanner routing enabled after the
     * keyboard closes. It also clears focus from the top menu's search field.
     */
    protected void onKeyBoardHide(){
        useScannerKey = true;
        if (topMenuView!=null)
            topMenuView.searchClearFocus();
    }

    /**
     * Has an effect only after init() has set mRootView and only while useBackageImage is true. It
     * is called again on CONFIG_CHANGE events to refresh the background.
     */
    protected void useStyleMainBackageImage(){
        if (mRootView!=null){
            if (useBackageImage) {
                String backImg = SSAppConfig.getPageImg();
                AppViewManager.getInstance().updatePageBackage(mRootView,backImg,this.backageImageUrl);
                this.backageImageUrl = backImg;
            }
        }
    }

    /* true 表示主界面，不是任务栈根时直接关掉
     */
    protected boolean isMainActivity() {
        return false;
    }

    /**
     * Both overloads run init() after inflation, so a subclass must call one of them for initViews
     * and EventBus registration to happen.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    ;

    protected View mRootView;

    /**
     * Takes the first child of the content frame as the root view, so the background applies to
     * the layout's top view rather than the frame itself.
     */
    private void init() {
        if (isReturnCreate) return;
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        useStyleMainBackageImage();
        topMenuView = findViewById(R.id.topMenuView);
        if (topMenuView != null) {
            this.topMenuView.setActivity(this);
        }
        titleBarLayout = findViewById(R.id.include_title_bar_layout);
        if (titleBarLayout!=null){
            titleBarLayout.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickSoundHelp.sound();
                   onBackAction();
                }
            });
        }
        // The loading dialog is created here, not in onCreate, so before setContentView
        // mProgressDialog is still null.
        mProgressDialog = new LoadDialog(this);
        mProgressDialog.setMessage(I18nUtils.getString(R.string.qing_qiu_zhong_2));

        // initViews can rely on topMenuView, titleBarLayout and mProgressDialog already being set,
        // and it runs before EventBus registration.
        initViews();
        // 注册事件
        EventBusHelp.register(this);
        // Full-screen mode is also reapplied in onResume and whenever the window regains focus.
        AppInfoUtils.setStickFullScreen(getWindow());
        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
        }
        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化子控件
     */
    protected abstract void initViews();

    /**
     * 子控件单击事件
     */
    @Override
    public void onClick(View v) {
    }


    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XLog.i("Activity " + TAG + " onWindowFocusChanged");
        if (hasFocus) {
            AppInfoUtils.setStickFullScreen(getWindow());
        }
    }

    /**
     * Mirrors the title into the top menu's back title and into the title bar. When the title bar
     * exists, the title must be non-null because toString is called on it.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (topMenuView != null) {
            topMenuView.setBackTitle(title);
        }

        if (titleBarLayout!=null){
            titleBarLayout.setTitle(title.toString());
        }
    }

    /**
     * 只设置顶部菜单的返回标题
     */
    public void setBackTitle(CharSequence title) {
        if (topMenuView != null) {
            topMenuView.setBackTitle(title);
        }
    }

    /**
     * Unlike the CharSequence overload, this one does not update the top menu's back title.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);

        if (titleBarLayout!=null){
            titleBarLayout.setTitle(getString(titleId));
        }
    }

    public void setBackHidde() {
        if (titleBarLayout!=null){
            titleBarLayout.setLeftBackViewVisible(View.GONE);
            titleBarLayout.setLeftTextViewVisible(View.GONE);
        }
    }

    public void toast(String info) {
        AppInfoUtils.toast(info);
    }

    /**
     * 权限
     */
    public static final int REQUEST_PERMISSION = 999;

    /**
     * When all permissions are already held, onPermissionsGranted is called directly with the full
     * list, so subclasses handle both paths in one method. Otherwise EasyPermissions shows the
     * rationale and requests the permissions, and the result comes back through
     * onRequestPermissionsResult.
     */
    public void appRequestPermissions(String[] permissions, String rationale, int requestCode) {
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // Already have permission, do the thing
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            // Do not have permissions, request them now
            // 开始进行权限申请
            // host:需要传入Activity或者Fragment
            // rationale: 权限没有开启提示语
            // req:请求码
            // perms:需要的权限
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    /**
     * Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity with the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 一些权限被拒绝了。
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }


    @Override
    protected void onStart() {
        super.onStart();
        XLog.i(TAG + " onStart");
    }

    /**
     * Each resume makes this activity ActivityManager's current one, and isResume stays true until
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        XLog.i(TAG + " onResume");
        MobclickAgent.onResume(this);
        AppInfoUtils.setStickFullScreen(getWindow());
        ActivityManager.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        XLog.i(TAG + " onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XLog.i(TAG + " onStop");
    }

    /**
     * Pending handler callbacks, such as the exit-prompt reset, are removed before teardown.
     * Unregistering from EventBus and ActivityManager mirrors init() and onCreate.
     */
    @Override
    protected void onDestroy() {
        try {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        XLog.i(TAG + " onDestroy");
        EventBusHelp.unregister(this); // 解除注册事件
        ActivityManager.getInstance().removeActivity(this);
        dismissProgress();
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * EventBus事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage baseMessage) {

        // Delivered on the main thread, so views can be updated directly. A PRODUCT_VAILD_EXPIRD
        // message must be a ModelMessage whose model is a String, or the casts throw. Other
        // message types are ignored.
        if (baseMessage.what == MessageType.CONFIG_CHANGE){//刷新主界面样式
            useStyleMainBackageImage();
        }else if (baseMessage.what==MessageType.NETWORK_STATUS){ //打印机异常告警图标
           updateErrorAlert();
        }else if (baseMessage.what==MessageType.PRODUCT_VAILD_EXPIRD){ //通知消息
            ModelMessage ms = (ModelMessage)baseMessage;
            String desc = (String)ms.model;
            AppViewManager.getInstance().setNotifyMsg(desc);
            if (topMenuView!=null){
                topMenuView.updateNotifyMsg();
            }
        }

    }

    public void updateErrorAlert(){
        if (topMenuView==null){
            return;
        }
        topMenuView.updateErrorAlert();
    }

    public void showProgress(String msg) {
        showProgress(msg, false);
    }

    /**
     * The gravity positions the dialog window and is applied only when the dialog was not already
     * showing. The message is reset to the default and the dialog cannot be cancelled. Any
     * exception, including one from a dialog not yet created before init(), is swallowed.
     */
    public void showProgress(int gravity) {
        try {
            mProgressDialog.setMessage(I18nUtils.getString(R.string.qing_qiu_zhong_2));
            mProgressDialog.setCanCancel(false);
            if (!mProgressDialog.isShowing()) {

               mProgressDialog.show();
                Window dialogWindow = mProgressDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = gravity; // 这里可以设置dialog显示的位置
                dialogWindow.setAttributes(lp);
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowDialog(){
        if (mProgressDialog!=null){
            return mProgressDialog.isShowing();
        }
        return false;
    }

    public void showProgress(String msg, boolean cancelable) {
        showProgress(msg, cancelable, null);
    }

    /**
     * A null or empty message falls back to the default request text. The dismiss listener is
     * replaced on every call, so passing null clears an earlier one. An already showing dialog
     * only gets its text and settings updated.
     */
    public void showProgress(String msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        try {
            if (msg == null || msg.length() < 1) {
                msg = I18nUtils.getString(R.string.qing_qiu_zhong_2);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCanCancel(cancelable);
            mProgressDialog.setOnDismissListener(listener);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the dialog with whatever message it last held. dismissProgress sets that message to an
     * empty string.
     */
    public void showProgress() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage("");
            mProgressDialog.dismiss();
        }
    }

    /**
     * Clears the listener set through showProgress before dismissing.
     */
    public void dismissProgressWithoutCallback() {
        if (mProgressDialog != null) {
            mProgressDialog.setOnDismissListener(null);
        }
        dismissProgress();
    }

    public void startActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * The model travels under KEY_MODEL and is read back in the target by getModel. A null model
     * adds no extra.
     */
    public void startActivity(Class cls, Serializable model) {
        Intent intent = new Intent(this, cls);
        if (model != null) {
            intent.putExtra(KEY_MODEL, model);
        }

        startActivity(intent);
    }

    public static final String KEY_INDEX = "_index";
    public static final String KEY_MODEL = "_model";

    public void startActivity(Class cls, String index) {
        Intent intent = new Intent(this, cls);
        if (index != null) {
            intent.putExtra(KEY_INDEX, index);
        }
        startActivity(intent);
    }

    /**
     * The long and int overloads always put KEY_INDEX, while the String overload skips it when the
     * value is null. The receiver must read the extra with the getter matching the type that was
     * put.
     */
    public void startActivity(Class cls, long index) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_INDEX, index);
        startActivity(intent);
    }

    public void startActivity(Class cls, int index) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_INDEX, index);
        startActivity(intent);
    }

    /**
     * Posts to the main looper. onDestroy removes all pending callbacks and then sets the handler
     * to null.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * After the normal handling, results are also forwarded to ActivityManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取model
     */
    public <T extends Serializable> T getModel() {
        // The cast is unchecked: the caller's T must match what was stored under KEY_MODEL, or a
        // ClassCastException is thrown where the result is used. Returns null when the extra is
        // absent.
        T model = (T) getIntent().getSerializableExtra(KEY_MODEL);
        if (model != null)
            return model;
        return null;
    }


    /**
     * 是否已登录
     * true是已登录
     */
    public boolean login() {
        if (!LoginCtrl.getInstance().isLogin()) {
            return false;
        }
        return true;
    }

    protected boolean checkValue(boolean isToast) {
        return true;
    }

    public boolean check(boolean isToast) {
        return true;
    }

    /**
     * AndroidAutoSize design size of 800 dp, measured along the height because isBaseOnWidth
     * returns false.
     */
    @Override
    public float getSizeInDp() {
        return 800;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    protected BaseActivity getActivity() {
        return this;
    }

    //点击EditText编辑框之外的地方，软键盘消失解决方法一
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // KeyboardUtils may hide the soft keyboard when the touch lands outside the focused field.
        // The event is then dispatched normally, so the touch is not consumed.
        KeyboardUtils.hideInputOnBlankTouch(getCurrentFocus(), ev, getActivity());
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 使用扫码枪时，按键先交给扫码管理处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        XLog.i(TAG + "  dispatchKeyEvent === useScannerKey=" + useScannerKey + " keyCode=" + event);
        // While useScannerKey is true, each key goes first to InputScannerManager. A key it
        // handles is consumed and never reaches the views or onKeyDown.
        if (useScannerKey) {
            if (InputScannerManager.getInstance().handleKeyboard(true, event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackAction, whose return value decides whether the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
            return onBackAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back key and the title bar's left button. Overrides can replace finishing, for
     * example with onExitPrompt.
     */
    protected boolean onBackAction() {
        finish();
        return true;
    }

    View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void finish() {
        // Closes the app's numeric and text keyboards and leaves the cart's scene before the
        // activity finishes.
        AppViewManager.getInstance().dismissNumKeyboard();
        AppViewManager.getInstance().dismissKeyboard();
        ShopCartManager.getInstance().exitSceneType();;
        super.finish();
    }

    private boolean mIsExit;

    /**
     * Two presses within 2000 ms exit the app. The first press shows a toast and sets mIsExit,
     * which a delayed handler task clears. For example, a second press at 1500 ms exits the app,
     * while one at 2500 ms only shows the toast again.
     */
    protected void onExitPrompt() {
        if (mIsExit) {
            ActivityManager.getInstance().exitApp();
        } else {
            toast(I18nUtils.getString(R.string.baseactivity_reclick_exit));
            mIsExit = true;
            handler.postDelayed(new Runnable() {
                public void run() {
                    mIsExit = false;
                }
            }, 2000);
        }
    }


    /**
     * 帮助提示
     */
    protected void helpToast() {
        toast(getResources().getString(R.string.help_toast));
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate. It wraps the base context with the locale saved in settings so
        // resources resolve in that language; with no saved locale the context is used unchanged.
        Locale sLocale = I18nUtils.getSettingLocale(newBase);
        if (sLocale != null) {
            super.attachBaseContext(I18nUtils.updateLocale(newBase, sLocale));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
