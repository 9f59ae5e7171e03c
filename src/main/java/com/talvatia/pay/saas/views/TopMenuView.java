/*
 * Top bar view for the cashier screens: it inflates one layout, registers itself as the click
 * handler for its buttons, and decides which buttons show for the current page mode.
 * setLeftMenuType or setViewType stores a mode, and updateConfig then resets whole groups of
 * buttons and adjusts single ones from user and shop config. Search text comes from one of two
 * inputs, chosen by setSystemKeyboard: an EditText watched by a TextWatcher, or a TextView driven
 * by a custom or shared on-screen keyboard. Both inputs feed onKeyboardListener, which passes the
 * text to OnSearchListener. The view also swaps the network icon from ping results and builds the
 * account dropdown and contact QR popups on demand.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.baselibrary.util.AppViewUtils;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.AppSettingActivity;
import com.talvatia.pay.saas.activity.LockScreenActivity;
import com.talvatia.pay.saas.activity.LoginActivity;
import com.talvatia.pay.saas.activity.PrintSettingActivity;
import com.talvatia.pay.saas.activity.SellOutActivity;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.dialog.AppActionDialog;
import com.talvatia.pay.saas.dialog.CallMealDialog;
import com.talvatia.pay.saas.dialog.DeviceConnectDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.FindDeskByGoodsDialog;
import com.talvatia.pay.saas.http.NetworkConnectManager;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnPhysicalListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.TabEntity;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一级菜单栏
 */
public class TopMenuView extends BaseLayoutView implements View.OnClickListener {
    /**
     * 空布局
     */
    public final static int VIEW_TYPE_NONE = 0;
    /**
     * 餐饮
     */
    public final static int VIEW_TYPE_TABLE_LIST = 1;
    /**
     * 零售
     */
    public final static int VIEW_TYPE_PRODUCT = 2;
    /**
     * 支付
     */
    public final static int VIEW_TYPE_PAY = 3;

    /**
     * 菜品管理
     */
    public final static int VIEW_TYPE_PRODUCT_MANAGER = 4;
    /**
     * Current page mode, one of the VIEW_TYPE_* values. It starts at 0 (VIEW_TYPE_NONE) until
     * setViewType or setLeftMenuType changes it, and updateConfig branches on it to choose the
     * visible buttons.
     */
    int viewType;
    /**
     * Last value passed to setLeftMenuType. It is only stored; the mapping to a view type happens
     * inside that setter.
     */
    LeftMenuView.LeftMenuType leftMenuType;
    private String notifyMsg;
    /**
     * Kept so that a second tap on callBtn dismisses the showing contact popup instead of opening
     * another one.
     */
    PopupWindow kefuPopWindow;
    /**
     * Optional keyboard supplied through setKeyboardView. Every use is null-checked, so the bar
     * works without it; a tap on topSearchTv then falls back to AppViewManager's shared keyboard.
     */
    FyKeyboardView keyboardView;
    /**
     * True when search uses the system soft keyboard through topSearchEt, false when it uses
     * topSearchTv with an on-screen keyboard. Only setSystemKeyboard assigns it, and
     * isNumKeyboardMode depends on it.
     */
    boolean isSystemKeyboard;
    OnTopMenuListener onTopMenuListener;

    View topActionLayout;
    View searchLayout, shopInfoFlow, checkInTopLayout;
    View notifyLayout;
    TextView offlineTv, backTv;
    MarqueeTextView notifyMsgTv;
    TextView shopNameTv;
    TextView accountBtn;
    ImageView shopLogoIv;
    ImageButton refreshBtn, networkBtn;
    ImageButton deviceManagerBtn, closeBtn;
    ImageButton callBtn;
    ImageButton searchClearBtn, printBtn;
    TextView topSearchTv;
    TextView tableSearchBtn, callMealBtn;
    TextView scanOrderPayBtn;
    TextView verityCouponBtn, refundDepositBtn, productSellBtn, remoteBtn;
    TextView retailNoBarcodeProductBtn, retailHotProductBtn;
    MemberCartView topRetailMemberCartView;
    AppCompatAutoCompleteTextView topSearchEt;
    ImageButton settingBtn;
    /**
     * Views that setViewShow shows or hides together. The list is filled once in initView, and
     * removeSearchChange can take searchLayout out of it.
     */
    List<View> indexShowViews = new ArrayList<>();
    /**
     * Account dropdown that is showing or was last shown; showAccountMenu uses it to toggle the
     * menu on repeated taps.
     */
    PopupWindow accountPopupWindow;
    private boolean showBack;
    private boolean isCashier;
    private boolean showSearch;
    private boolean showListAction;
    /**
     * Stays non-null after the first initStyle call, so later calls return at once even though the
     * array is already recycled.
     */
    private TypedArray typedArray;
    private OnSearchListener onSearchListener;
    private View.OnClickListener onLeftClickListener;

    /**
     * Unlike the other constructors, this one calls neither initStyle nor initView here, so the
     * attribute flags keep their Java defaults.
     */
    public TopMenuView(Context context) {
        super(context);
    }

    public TopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(attrs);
        initView();
    }

    public TopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(attrs);
        initView();
    }

    public TopMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle(attrs);
        initView();
    }

    /**
     * Optional. When it is unset, closeBtn falls back to AppInfoUtils.goHome.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private OnCloseListener onCloseListener;

    /**
     * The listener receives text from both the on-screen keyboard path and the EditText watcher,
     * and receives "" when the search is cleared through searchClearBtn or clearSearchTxt(true).
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * When set, this listener replaces the default back action of finishing the activity.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        this.onLeftClickListener = listener;
    }

    /**
     * Reads four boolean attributes by styleable index. If an attribute is absent, the back button
     * is shown, the cashier flag is off, search is hidden and list actions are hidden.
     */
    private void initStyle(AttributeSet attrs) {
        if (typedArray != null) {
            return;
        }
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopMenuView);
        showBack = typedArray.getBoolean(1, true);
        isCashier = typedArray.getBoolean(0, false);
        showSearch = typedArray.getBoolean(3, false);
        showListAction = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    /**
     * Wiring happens first and visibility second. Every click listener, including
     * searchClearBtn's, must be registered before setSystemKeyboard, because with its clear flag
     * that call fires searchClearBtn's click. The final searchLayout line then overrides whatever
     * setViewShow decided.
     */
    @Override
    public void initView() {
        // Inflated without a parent, then added with MATCH_PARENT width and WRAP_CONTENT height.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_top_menu_layout, null);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        notifyLayout = findViewById(R.id.notifyLayout);
        notifyMsgTv = findViewById(R.id.notifyMsgTv);
        if (notifyMsgTv != null) {
            notifyMsgTv.setOnClickListener(this);
        }

        offlineTv = findViewById(R.id.offlineTv);
        topActionLayout = findViewById(R.id.topActionLayout);
        shopInfoFlow = findViewById(R.id.shopInfoFlow);
        checkInTopLayout = findViewById(R.id.checkInTopLayout);

        backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(this);

        shopNameTv = findViewById(R.id.shopNameTv);
        shopLogoIv = findViewById(R.id.shopLogoIv);
        shopLogoIv.setOnClickListener(this);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        scanOrderPayBtn = findViewById(R.id.scanOrderPayBtn);
        scanOrderPayBtn.setOnClickListener(this);
        topSearchEt = findViewById(R.id.topSearchEt);
        topSearchEt.clearFocus();
        topSearchTv = findViewById(R.id.topSearchTv);
        searchLayout = findViewById(R.id.topSearchLayout);
        searchClearBtn = findViewById(R.id.searchClearBtn);
        topSearchTv.setOnClickListener(this);
        tableSearchBtn = findViewById(R.id.tableSearchBtn);
        tableSearchBtn.setOnClickListener(this);
        callMealBtn = findViewById(R.id.callMealBtn);
        callMealBtn.setOnClickListener(this);

        topRetailMemberCartView = findViewById(R.id.topRetailMemberCartView);
        topRetailMemberCartView.setShowMemberBackground(true);
        topRetailMemberCartView.hideLineView(); // 隐藏底部线条

        retailHotProductBtn = findViewById(R.id.retailHotProductBtn);
        retailHotProductBtn.setOnClickListener(this);
        retailNoBarcodeProductBtn = findViewById(R.id.retailNoBarcodeProductBtn);
        retailNoBarcodeProductBtn.setOnClickListener(this);
        searchClearBtn.setOnClickListener(this);
        verityCouponBtn = findViewById(R.id.verityCouponBtn);
        verityCouponBtn.setOnClickListener(this);
        refundDepositBtn = findViewById(R.id.refundDepositBtn);
        refundDepositBtn.setOnClickListener(this);
        productSellBtn = findViewById(R.id.productSellBtn);
        productSellBtn.setOnClickListener(this);
        accountBtn = findViewById(R.id.accountBtn);
        accountBtn.setOnClickListener(this);
        remoteBtn = findViewById(R.id.remoteBtn);
        remoteBtn.setOnClickListener(this);
        settingBtn = findViewById(R.id.settingBtn);
        settingBtn.setOnClickListener(this);
        refreshBtn = findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener(this);
        networkBtn = findViewById(R.id.networkBtn);
        networkBtn.setOnClickListener(this);
        deviceManagerBtn = findViewById(R.id.deviceManagerBtn);
        deviceManagerBtn.setOnClickListener(this);

        remoteBtn.setOnClickListener(this);
        callBtn = findViewById(R.id.callBtn);
        callBtn.setOnClickListener(this);
        printBtn = findViewById(R.id.printBtn);
        printBtn.setOnClickListener(this);

        // Passes through the one-argument overload, which clears the search through
        // searchClearBtn's click path.
        setSystemKeyboard(SSAppConfig.getProductConfig().isSystemKeyboard());
        indexShowViews.addAll(Arrays.asList(searchLayout, searchClearBtn, tableSearchBtn, callMealBtn,
                verityCouponBtn, refundDepositBtn, scanOrderPayBtn, productSellBtn, accountBtn, remoteBtn,
                settingBtn, refreshBtn, networkBtn, deviceManagerBtn, printBtn));

        // The back button and the shop info block exclude each other. updateData only fills the
        // shop logo, name and account text while shopInfoFlow is visible, so with showBack those
        // stay unfilled.
        if (showBack) {
            backTv.setVisibility(VISIBLE);
            shopInfoFlow.setVisibility(GONE);
        } else {
            backTv.setVisibility(GONE);
            shopInfoFlow.setVisibility(VISIBLE);
        }
        // viewType is still VIEW_TYPE_NONE here, so updateConfig hides every group; the next line
        // then reapplies showListAction to indexShowViews.
        updateConfig();
        setViewShow(showListAction);
        updateData();
        updateErrorAlert();
        updateNotifyMsg();

        // Runs last, so the showSearch attribute alone decides whether the search box is visible
        // after inflation.
        searchLayout.setVisibility(showSearch ? VISIBLE : GONE);
    }


    /**
     * 更新错误信息提示
     */
    public void updateErrorAlert() {
        // Layouts without offlineTv skip the alert entirely.
        if (offlineTv == null) {
            return;
        }
        // Builds up to two lines: the offline prompt when offline mode is enabled, and the second
        // element of TimeZoneUtils' pair when it reports a local time problem. With both present
        // the text is "<offline prompt>\n<time message>"; with neither it is empty and the view is
        // hidden.
        StringBuilder errorBuffer = new StringBuilder();
        if (OfflineUtils.isEnableOffline()) {
            errorBuffer.append(I18nUtils.getString(R.string.offline_prompt_msg));
        }
        Pair errorPair = TimeZoneUtils.getLocalTimeErrorStr();
        if (errorPair != null) {
            if (errorBuffer.length() > 0) {
                errorBuffer.append("\n");
            }
            errorBuffer.append((String) errorPair.second);
        }
        offlineTv.setVisibility(errorBuffer.length() > 0 ? VISIBLE : GONE);
        offlineTv.setText(errorBuffer.toString());
    }

    /**
     * Attaches the on-screen keyboard: sets numeric mode, binds it to topSearchTv with
     * onKeyboardListener, and registers onPhysicalListener with InputScannerManager as either the
     * base or the regular physical listener. A null keyboard only clears the reference and
     * registers nothing.
     */
    public void setKeyboardView(FyKeyboardView keyboardView, boolean basePhysicalListener) {
        this.keyboardView = keyboardView;
        if (keyboardView == null) {
            return;
        }
        keyboardView.setNumKeyboard(isNumKeyboardMode());
        keyboardView.setListenerTextView(topSearchTv, onKeyboardListener);
        if (basePhysicalListener) {
            InputScannerManager.getInstance().setOnBasePhysicalListener(onPhysicalListener);
        } else {
            InputScannerManager.getInstance().setOnPhysicalListener(onPhysicalListener);
        }
    }

    /**
     * 是否是数字键盘   只有选择自定义键盘才有效
     */
    private boolean isNumKeyboardMode() {
        // Numeric layout only applies to the custom keyboard: in system-keyboard mode this is
        // false whatever the product config says.
        return !isSystemKeyboard && SSAppConfig.getProductConfig().isNumKeyboard();
    }

    /**
     * Forwards physical key events from InputScannerManager to the attached keyboard; the events
     * are dropped while no keyboard is attached.
     */
    private OnPhysicalListener onPhysicalListener = new OnPhysicalListener() {
        @Override
        public void onPhysicalKey(KeyEvent event) {
            if (keyboardView != null) {
                keyboardView.applyKeyCode(event);
            }
        }
    };

    /**
     * Does nothing when no keyboard is attached.
     */
    public void showKeyboard(boolean isShow) {
        if (keyboardView == null) {
            return;
        }
        keyboardView.showView(isShow);
    }

    /**
     * Shared relay for search text. The on-screen keyboard and the EditText watcher both call it,
     * and after the base handling the value goes to onSearchListener if one is set.
     */
    private OnKeyboardListener onKeyboardListener = new OnKeyboardListener() {
        @Override
        public void onKeyboardValueChange(TextView textView, String value) {
            super.onKeyboardValueChange(textView, value);
            if (onSearchListener != null) {
                onSearchListener.onSearchChange(value);
            }
        }
    };

    /**
     * Resource id of the icon last scheduled for networkBtn. The value 0 means none yet, so the
     * first ping result always posts an update.
     */
    int lastNetworkIcon = 0;

    /**
     * Registers setPingImage as the ping status callback, then reapplies the manager's current
     * ping IP through setPingIp.
     */
    public void initNetWorkPing() {
        NetworkConnectManager.getInstance().setPingStatusListener(this::setPingImage);
        NetworkConnectManager.getInstance().setPingIp(NetworkConnectManager.getInstance().getPingIp());
    }

    /**
     * Chooses the network icon. A server error gives the no-network icon. Otherwise a ping time of
     * 30 gives good and 75 gives normal; 0, negative values or 120 give bad, since only 0 < t <
     * 100 counts as good or normal.
     */
    private void setPingImage() {
        int icon;
        NetworkConnectManager manager = NetworkConnectManager.getInstance();
        if (!manager.isServerError()) {
            double pingTm = manager.getPingTm();
            if (pingTm > 0 && pingTm < 50) {
                icon = R.mipmap.top_menu_wifi_good;
            } else if (pingTm >= 50 && pingTm < 100) {
                icon = R.mipmap.top_menu_wifi_normal;
            } else {
                icon = R.mipmap.top_menu_wifi_bad;
            }
        } else {
            icon = R.mipmap.top_menu_no_network;
        }
        // Only a change of icon is posted, so repeated results in the same band cause no view
        // work.
        if (lastNetworkIcon != icon) {
            lastNetworkIcon = icon;
            // post runs the update on networkBtn's UI message queue. The runnable reads
            // lastNetworkIcon when it runs, so if several changes arrive first, the newest icon is
            // the one shown.
            networkBtn.post(new Runnable() {
                @Override
                public void run() {
                    networkBtn.setImageResource(lastNetworkIcon);
                }
            });
        }
    }

    public void setBackTitle(CharSequence title) {
        backTv.setText(title);
    }

    /**
     * No-op for layouts without checkInTopLayout.
     */
    public void setCheckInTabShow(boolean isShow) {
        if (checkInTopLayout != null) {
            checkInTopLayout.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Recomputes the search position, the keyboard mode and the button visibility for viewType,
     * then refreshes the shop info. Each branch first resets whole groups with setViewShow or
     * setRetailMainViewShow and then sets single buttons, so a later setVisibility overrides the
     * group reset.
     */
    @Override
    public void updateConfig() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        // Offsets the search box by the cart width that AppViewManager reports for this bar's
        // cashier flag.
        layoutParams.leftMargin = AppViewManager.getInstance().getCartWidth(isCashier);
        // The system soft input is hidden on every reconfiguration, whatever the mode.
        KeyboardUtils.hideInput(topSearchEt, ActivityManager.getInstance().getCurrentActivity());
        if (keyboardView != null) {
            keyboardView.setNumKeyboard(isNumKeyboardMode());
        }

        // Read once up front; only the VIEW_TYPE_PRODUCT branch uses it.
        final boolean isRetailBusi = LoginCtrl.getInstance().getUserModel().isRetailBusi(false);
        // VIEW_TYPE_NONE and VIEW_TYPE_PAY apply the same visibility here: every menu button and
        // every retail extra is hidden.
        if (viewType == VIEW_TYPE_NONE) {
            setViewShow(false); //隐藏所有菜单按钮
            setRetailMainViewShow(false);  //零售隐藏的菜单按钮
        } else if (viewType == VIEW_TYPE_TABLE_LIST) {
            // Table mode shows the whole group, then hides search and the retail extras, keeps
            // table search, and shows refund-deposit only for users whose model reports
            // isZiZhuBusi.
            setViewShow(true);
            setSearchViewShow(false);
            setRetailMainViewShow(false);
            /**餐饮*/
            tableSearchBtn.setVisibility(VISIBLE);
            verityCouponBtn.setVisibility(GONE);
            refundDepositBtn.setVisibility(View.GONE);
            callMealBtn.setVisibility(GONE); // 当前餐饮不支持叫号
            scanOrderPayBtn.setVisibility(GONE);
            if (LoginCtrl.getInstance().getUserModel().isZiZhuBusi()) {
                refundDepositBtn.setVisibility(VISIBLE); //自助收银台是一直显示的
            } else {
                refundDepositBtn.setVisibility(View.GONE);
            }
            // Runs after the per-mode choices, so the shop's index switches get the last word on
            // the coupon, sell-out, call and scan-pay buttons.
            configIndexView();
        } else if (viewType == VIEW_TYPE_PRODUCT) {
            setViewShow(true);
            /**零售*/
            tableSearchBtn.setVisibility(GONE);
            // The coupon button is hidden in desk mode or when SettingConst.isJpApp is set.
            verityCouponBtn.setVisibility(LMAppConfig.isDeskBusi || SettingConst.isJpApp ? GONE : VISIBLE);
            // Desk mode gives GONE, a non-desk retail user gives GONE, and a non-desk non-retail
            // user gives VISIBLE, which configIndexView may still hide.
            callMealBtn.setVisibility(LMAppConfig.isDeskBusi ? View.GONE : (isRetailBusi ? GONE : VISIBLE));
            // Each retail extra shows only for retail users whose shop config enables that
            // particular item.
            topRetailMemberCartView.setVisibility((isRetailBusi && SSAppConfig.getShopConfig().isShowCartMemberLogin()) ? View.VISIBLE : View.GONE);
            retailHotProductBtn.setVisibility((isRetailBusi && SSAppConfig.getShopConfig().isIndexShowHotProduct()) ? View.VISIBLE : View.GONE);
            retailNoBarcodeProductBtn.setVisibility((isRetailBusi && SSAppConfig.getShopConfig().isIndexShowNoBarcodeProduct()) ? View.VISIBLE : View.GONE);
            // Overwritten unconditionally by configIndexView at the end of this branch.
            scanOrderPayBtn.setVisibility(LMAppConfig.isDeskBusi ? GONE : VISIBLE);
            // Self-service users get the refund-deposit button in place of sell-out.
            if (LoginCtrl.getInstance().getUserModel().isZiZhuBusi()) {
                productSellBtn.setVisibility(GONE);
                refundDepositBtn.setVisibility(VISIBLE);
            } else {
                productSellBtn.setVisibility(VISIBLE);
                refundDepositBtn.setVisibility(View.GONE);
            }
            // Retail users get no search box and all keyboards closed. Others reapply the
            // configured input mode without clearing the current text (second argument false) and
            // open the custom keyboard if the product config asks for it by default.
            if (isRetailBusi) {
                setSearchViewShow(false);
                hideKeyboard();
            } else {
                setSystemKeyboard(SSAppConfig.getProductConfig().isSystemKeyboard(), false);
                boolean showKeyboard = SSAppConfig.getProductConfig().isDefaultShowKeyboard();
                showKeyboard(showKeyboard);
            }
            configIndexView();
        } else if (viewType == VIEW_TYPE_PAY) {
            setViewShow(false);
            setRetailMainViewShow(false);
        } else if (viewType == VIEW_TYPE_PRODUCT_MANAGER) {
            setViewShow(false); //隐藏所有
            setRetailMainViewShow(false);//隐藏零售
            setSearchViewShow(true);
        }

        // Runs after every branch, including the ones that hide all buttons.
        updateData();
    }

    /**
     * 配置首页页面显示隐藏
     */
    private void configIndexView() {
        if (verityCouponBtn.getVisibility() == VISIBLE && !SSAppConfig.getShopConfig().isIndexShowVerifyCoupon()) {
            verityCouponBtn.setVisibility(GONE);
        }
        if (productSellBtn.getVisibility() == VISIBLE && !SSAppConfig.getShopConfig().isIndexShowSellout()) { // 售罄
            productSellBtn.setVisibility(GONE);
        }
        if (callMealBtn.getVisibility() == VISIBLE && !SSAppConfig.getShopConfig().isIndexShowCallNum()) { //叫号
            callMealBtn.setVisibility(GONE);
        }
        if (!LMAppConfig.isDeskBusi && SSAppConfig.getShopConfig().isIndexShowScanPay()) { //用户扫码点单模式
            scanOrderPayBtn.setVisibility(VISIBLE);
        } else {
            scanOrderPayBtn.setVisibility(GONE);
        }
    }

    /**
     * Stores the mode and reapplies the configuration at once, so every call reruns the whole
     * updateConfig pass.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        updateConfig();
    }

    /**
     * 设置搜索栏按钮显示
     */
    public void setSearchViewShow(boolean isShow) {
        searchClearBtn.setVisibility(isShow ? VISIBLE : GONE); //搜索框清除按钮
        searchLayout.setVisibility(isShow ? VISIBLE : GONE); //搜索框
    }

    /**
     * 设置零售业务菜单
     */
    public void setRetailMainViewShow(boolean isShow) {
        topRetailMemberCartView.setVisibility(isShow ? VISIBLE : GONE); //零售会员购物车
        retailHotProductBtn.setVisibility(isShow ? VISIBLE : GONE); //零售热销商品
        retailNoBarcodeProductBtn.setVisibility(isShow ? VISIBLE : GONE); //零售无码商品
    }

    /**
     * Gives every view in indexShowViews the same visibility; searchLayout is not affected once
     * removeSearchChange has removed it.
     */
    private void setViewShow(boolean isShow) {
        for (View view : indexShowViews) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 清除搜索框文字
     */
    public void clearSearchTxt(boolean notifyCall) {
        // Clears the display TextView always, and the EditText only when it is visible, which
        // means system-keyboard mode.
        topSearchTv.setText("");
        if (topSearchEt.getVisibility() == VISIBLE) {
            // Turning the flag off stops the TextWatcher from forwarding this programmatic clear.
            // notifyCall alone then decides whether one "" reaches onSearchListener.
            isEditTextNotify = false;
            topSearchEt.setText("");
            isEditTextNotify = true;
        }
        if (keyboardView != null) {
            keyboardView.reset();
        }
        if (notifyCall && onSearchListener != null) {
            onSearchListener.onSearchChange("");
        }
    }


    /**
     * Entry point for every registered button, and for searchClearBtn.callOnClick() from
     * setSystemKeyboard, so programmatic clicks pass the same checks.
     */
    @Override
    public void onClick(View view) {
        // A tap within 600 ms of the previous one, as ClickUtils counts it, is dropped before any
        // other handling.
        if (ClickUtils.isFastDoubleClick(600)) {
            return;
        }
        if (view == verityCouponBtn //核销
                || view == productSellBtn //售罄
                || view == settingBtn //系统设置
                || view == accountBtn //账号设置
                || view == refundDepositBtn //退押金
                || view == scanOrderPayBtn //扫码点单
        ) {
            // For these six buttons, AppWorkManager decides whether the click may proceed. When
            // isCanMenuClick returns false, handling stops here; a later successful callback calls
            // onClick again with the same view, which goes through the double-click check and this
            // gate once more.
            if (!AppWorkManager.getInstance().isCanMenuClick(new Callback() {
                @Override
                public void onCallback(boolean isSuccess, String message, Object data) {
                    if (!isSuccess) {
                        return;
                    }
                    onClick(view);
                }
            })) {
                return;
            }
        }
        callOnClick(view);
    }

    /**
     * Dispatches by view id. Ids without a branch, such as verityCouponBtn, retailHotProductBtn
     * and retailNoBarcodeProductBtn, fall through to onTopMenuListener.onTopMenuClick.
     */
    private void callOnClick(View view) {
        int id = view.getId();
        if (id == R.id.shopLogoIv) { //点击logo
            if (onTopMenuListener != null) {
                onTopMenuListener.onShopLogoClick();
            }
        } else if (id == R.id.searchClearBtn) { //搜索框清除按钮
            // A visible topSearchTv means on-screen keyboard mode. That path clears the text,
            // hides the keyboard, resets AppViewManager's keyboard value and notifies "" directly.
            // In system mode, clearing the EditText leaves notification to the TextWatcher when it
            // is attached and enabled.
            if (topSearchTv.getVisibility() == VISIBLE) { //虚拟键盘状态
                topSearchTv.setText("");
                if (keyboardView != null) {
                    keyboardView.showView(false);
                }
                AppViewManager.getInstance().resetKeyboardValue();
                if (onSearchListener != null) {
                    onSearchListener.onSearchChange("");
                }
            } else { //正常键盘
                topSearchEt.setText("");
            }
        } else if (id == R.id.topSearchTv) {
            // Rebinding on each tap makes topSearchTv the keyboard's target again. Without an
            // attached keyboard, AppViewManager's shared keyboard is shown against the same
            // TextView and listener.
            if (keyboardView != null) {
                keyboardView.showView(true);
                keyboardView.setListenerTextView(topSearchTv, onKeyboardListener);
            } else {
                AppViewManager.getInstance().showKeyBoard(isCashier,
                        topSearchTv,
                        this, onKeyboardListener);
            }
        } else if (id == R.id.callMealBtn) { //叫号
            new CallMealDialog(getContext()).show();
        } else if (id == R.id.tableSearchBtn) { //桌号搜索
            new FindDeskByGoodsDialog(getContext()).show();
        } else if (id == R.id.backTv) { //返回按钮
            // A custom left listener takes precedence over finishing the activity.
            if (onLeftClickListener != null) {
                onLeftClickListener.onClick(view);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (id == R.id.accountBtn) { //账号设置
            showAccountMenu();
        } else if (id == R.id.closeBtn) { //退出按钮
            if (onCloseListener != null) {
                onCloseListener.onTopMenuClose();
            } else {
                AppInfoUtils.goHome();
            }
        } else if (id == R.id.refreshBtn) { //刷新按钮
            AppWorkManager.getInstance().syncShopInfo(ActivityManager.getInstance().getCurrentActivity());
        } else if (id == R.id.remoteBtn) { //远程协助
            // Return values 2 and 3 each show their own toast; any other value shows nothing.
            int valid = AppViewUtils.openApp(activity, AppConst.REMOTE_APP_LIST);
            if (valid == 2) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yuan_cheng_xie_zhu_ruan_jian_wei_an_zhuang_i));
            } else if (valid == 3) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.da_kai_yuan_cheng_xie_zhu_shi_bai_i));
            }
        } else if (id == R.id.deviceManagerBtn) {
            //打印、码牌相关 管理  设备管理
            (new AppActionDialog()).show(activity);
        } else if (id == R.id.productSellBtn) { //售罄
            // The cart is cleared before the sell-out page opens.
            ShopCartManager.getInstance().clearProducts(false);
            activity.startActivity(SellOutActivity.class);
        } else if (id == R.id.settingBtn) { //系统设置
            // The TOP_MENU message is posted before the settings page starts.
            EventBusHelp.post(new BaseMessage(MessageType.TOP_MENU));
            activity.startActivity(AppSettingActivity.class);
        } else if (id == R.id.callBtn) { //联系客服
            // A tap while the popup shows only closes it.
            if (kefuPopWindow != null && kefuPopWindow.isShowing()) {
                kefuPopWindow.dismiss();
                return;
            }
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_kefu_barcode_layout, null);
            ImageView kefuBarcodeIv = contentView.findViewById(R.id.kefuBarcodeIv);

            UserModel userModel = LoginCtrl.getInstance().getUserModel();
            String contactUsUrl = userModel.getContactUsUrl();
            Bitmap qrcodeBimap;
            // contactUsUrl takes precedence: it is rendered as a 250×250 QR code with the launcher
            // icon passed as its logo. Otherwise the contact QR image URL is loaded through Glide
            // with a placeholder and rounded corners. If both are empty, the popup opens without
            // an image being set here.
            if (!TextUtils.isEmpty(contactUsUrl)) {
                qrcodeBimap = QRCodeUtil.createQRCodeBitmap(contactUsUrl,250,
                        250, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_web));
                if (kefuBarcodeIv != null && qrcodeBimap != null) {
                    kefuBarcodeIv.setImageBitmap(qrcodeBimap);
                }
            } else {
                String qrCodeUrl = userModel.getContactUsQrCode();
                if (kefuBarcodeIv != null && !TextUtils.isEmpty(qrCodeUrl)) {
                    GlideHelp.requestManager().load(qrCodeUrl).placeholder(R.mipmap.kefu_barcode)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(PrintUtils.getDimenValue(8))))
                            .dontAnimate().into(kefuBarcodeIv);
                }
            }
            // The popup covers the whole window, and a tap anywhere on its content dismisses it.
            kefuPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            kefuPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    kefuPopWindow.dismiss();
                }
            });
        } else if (id == R.id.scanOrderPayBtn) {
            DialogUtils.showOrderPayDialog(null, null); //扫码点单
        } else if (id == R.id.refundDepositBtn) { //退押金
            DialogUtils.showRefundDepositAmtDialog(null, null);
        } else if (id == R.id.printBtn) {
            activity.startActivity(PrintSettingActivity.class);
        } else if (id == R.id.networkBtn) { //设备连接
            //设备连接界面
            DeviceConnectDialog connectDialog = new DeviceConnectDialog();
            connectDialog.show(activity.getSupportFragmentManager(), connectDialog.TAG);
        } else if (id == R.id.notifyMsgTv) {
            DialogUtils.showProductVaildExpirdDialog(activity, 2);
        } else {
            if (onTopMenuListener != null) {
                onTopMenuListener.onTopMenuClick(view);
            }
        }
    }

    /**
     * Watcher used in system-keyboard mode only. systemKeyBoardListener attaches it and
     * virtual-keyboard mode removes it, so EditText edits reach onKeyboardListener only in system
     * mode.
     */
    private TextWatcher onTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips changes made by clearSearchTxt while it holds the flag false.
            if (!isEditTextNotify) {
                return;
            }
            if (onKeyboardListener != null) {
                onKeyboardListener.onKeyboardValueChange(topSearchEt, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * True except during clearSearchTxt's programmatic EditText clear.
     */
    boolean isEditTextNotify = true;

    /**
     * 更新数据 使用前先判断是否显示
     */
    public void updateData() {
        // Shop info is refreshed only while shopInfoFlow is visible, which initView arranges when
        // showBack is false.
        if (shopInfoFlow == null || shopInfoFlow.getVisibility() != VISIBLE) {
            return;
        }
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (shopNameTv == null || userModel == null) {
            return;
        }
        // The logo is loaded with an 8-pixel corner radius and the launcher icon as placeholder.
        GlideHelp.requestManager()
                .load(userModel.showLogo())
                .placeholder(R.mipmap.ic_launcher_web)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                .dontAnimate()
                .into(shopLogoIv);
        shopNameTv.setText(userModel.getShopName());
        String accountName = userModel.getLoginName();
        // The login name is replaced by empty text when the shop config turns the account name
        // off, leaving accountBtn without a label.
        if (!SSAppConfig.getShopConfig().isIndexShowAccountName()) {
            accountName = "";
        }
        accountBtn.setText(accountName);

        // callBtn shows when either contact source exists, the same two sources the contact popup
        // reads.
        boolean showCall = !TextUtils.isEmpty(userModel.getContactUsQrCode()) || !TextUtils.isEmpty(userModel.getContactUsUrl());
        callBtn.setVisibility(showCall ? VISIBLE : GONE);

    }

    /**
     * 点击 事件监听
     */
    public interface OnTopMenuListener {

        void onShopLogoClick();

        void onTopMenuClick(View view);
    }

    /**
     * Cashier maps to the table list in desk mode and to the product page otherwise. Product
     * management and stock map to the search-only mode, and any other type, including null, maps
     * to VIEW_TYPE_NONE.
     */
    public void setLeftMenuType(LeftMenuView.LeftMenuType leftMenuType) {
        this.leftMenuType = leftMenuType;
        if (leftMenuType == LeftMenuView.LeftMenuType.CASHIER) {
            setViewType(LMAppConfig.isDeskBusi ? TopMenuView.VIEW_TYPE_TABLE_LIST : TopMenuView.VIEW_TYPE_PRODUCT);
        } else if (leftMenuType == LeftMenuView.LeftMenuType.PRODUCT_MANAGER
                ||  leftMenuType == LeftMenuView.LeftMenuType.PRODUCT_STOCK
                ) {
            setViewType(TopMenuView.VIEW_TYPE_PRODUCT_MANAGER);
        } else {
            setViewType(TopMenuView.VIEW_TYPE_NONE);
        }
    }

    /**
     * 更新跑马灯信息
     */
    public void updateNotifyMsg() {
        if (notifyLayout == null) {
            return;
        }

        // The message is pulled from AppViewManager each time rather than passed in.
        String msg = AppViewManager.getInstance().getNotifyMsg();
        notifyMsg = msg;
        // A null or empty message hides the whole notify bar.
        notifyLayout.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
        notifyMsgTv.setText(notifyMsg);
    }


    public void setOnTopMenuListener(OnTopMenuListener onTopMenuListener) {
        this.onTopMenuListener = onTopMenuListener;
    }

    public interface OnCloseListener {
        void onTopMenuClose();
    }

    /**
     * 设置是否是设置界面  控制进入设置界面显示隐藏顶部菜单iten
     */
    public void setCurrentSetting(boolean isSetting) {
        settingBtn.setVisibility(isSetting ? GONE : VISIBLE);
        if (isSetting) {
            topSearchEt.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        }
        setSearchViewShow(true);
    }

    /**
     * 设置是否系统键盘
     */
    public void setSystemKeyboard(boolean systemKeyboard) {
        setSystemKeyboard(systemKeyboard, true);
    }

    /**
     * Hides every keyboard first, then swaps which input is visible. System mode shows the
     * EditText and attaches the watcher. Virtual mode clears focus, shows the TextView, sets the
     * EditText to TYPE_NULL and detaches the watcher. Numeric mode is recomputed because it
     * depends on isSystemKeyboard.
     */
    public void setSystemKeyboard(boolean systemKeyboard, boolean clearSearcfoh) {
        isSystemKeyboard = systemKeyboard;
        hideKeyboard(); //隐藏键盘
        if (systemKeyboard) { //系统键盘
            topSearchTv.setVisibility(GONE);
            topSearchEt.setVisibility(VISIBLE);
            topSearchEt.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            systemKeyBoardListener();
        } else { //虚拟键盘
            searchClearFocus();
            topSearchTv.setVisibility(VISIBLE);
            topSearchEt.setVisibility(GONE);
            topSearchEt.setInputType(InputType.TYPE_NULL);
            topSearchEt.removeTextChangedListener(onTextChangeListener);
        }
        if (keyboardView != null) {
            keyboardView.setNumKeyboard(isNumKeyboardMode());
        }
        if (clearSearcfoh) {
            // Clears through searchClearBtn's click path, so it is subject to onClick's 600 ms
            // double-click check.
            searchClearBtn.callOnClick();
        }
    }

    /**
     * Removing before adding keeps a single registration even when this is called repeatedly.
     */
    public void systemKeyBoardListener() {
        topSearchEt.removeTextChangedListener(onTextChangeListener);
        topSearchEt.addTextChangedListener(onTextChangeListener);
    }

    /**
     * Fixes the search box at 220dp, ends it 10dp before topActionLayout and clears its start
     * constraint. updateConfig's cart-width offset writes to the same leftMargin.
     */
    public void searchAlignRight() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        layoutParams.width = AppInfoUtils.dipToPx(220);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = AppInfoUtils.dipToPx(10); // 距离右边
        layoutParams.endToStart = topActionLayout.getId();
        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
        searchLayout.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Does nothing unless both the host activity and the EditText exist. It closes the system
        // input, the attached keyboard and AppViewManager's shared keyboard.
        if (activity != null && topSearchEt != null) {
            KeyboardUtils.hideInput(topSearchEt, activity);
            if (keyboardView != null) {
                keyboardView.showView(false);
            }
            AppViewManager.getInstance().dismissKeyboard();
        }
    }

    /**
     * 有些页面不需要搜索键盘  则 将搜索框移除主页配置
     */
    public void removeSearchChange() {
        // After this, setViewShow leaves searchLayout's visibility to other callers.
        indexShowViews.remove(searchLayout);
    }

    /**
     * 获取虚拟键盘点击 TextView
     */
    public TextView getTopSearchTv() {
        return topSearchTv;
    }

    public MemberCartView getTopRetailMemberCartView() {
        return topRetailMemberCartView;
    }

    public AppCompatAutoCompleteTextView getTopSearchEt() {
        return topSearchEt;
    }

    /**
     * Builds the account dropdown fresh on each open from the current user. With no user, nothing
     * opens.
     */
    private void showAccountMenu() {
        final UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (userModel == null) {
            return;
        }
        // Tapping the account button while the menu is showing closes it and forgets it
        // instead of opening a new one.
        if (accountPopupWindow != null) {
            boolean wasShowing = accountPopupWindow.isShowing();
            accountPopupWindow.dismiss();
            accountPopupWindow = null;
            if (wasShowing) {
                return;
            }
        }
        // Five entries with values 0 to 4 in insertion order; onAccountMenu switches on that
        // value.
        final List<TabEntity<Integer>> entityList = new ArrayList<>(6);
        TabEntity entity = new TabEntity(userModel.getCashierId(), 0);
        entity.setSelectedIcon(R.mipmap.top_icon_menu_cashier);
        entityList.add(entity);

        entity = new TabEntity<>(ConstHelps.getBusiStr(userModel.getBusiModel()), 1);
        entity.setSelectedIcon(R.mipmap.top_icon_menu_model);
        entityList.add(entity);

        entity = new TabEntity<>(I18nUtils.getString(R.string.qie_huan_zhang_hao), 2);
        entity.setSelectedIcon(R.mipmap.top_icon_menu_change);
        entityList.add(entity);

        entity = new TabEntity<>(I18nUtils.getString(R.string.suo_ding_ping_mu), 3);
        entity.setSelectedIcon(R.mipmap.top_icon_menu_lock);
        entityList.add(entity);

        entity = new TabEntity<>(I18nUtils.getString(R.string.tui_chu_xi_tong), 4);
        entity.setSelectedIcon(R.mipmap.top_icon_menu_exit);
        entityList.add(entity);

        LinearLayout linearLayout = new LinearLayout(activity);
        final PopupWindow popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that outside touches can dismiss the popup. Being focusable, it
        // takes the touch that closes it, so a tap on the account button does not reopen it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        View.OnClickListener mClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Row ids are offset by 1000 in the loop below, so id minus 1000 gives the list
                // index; the third row's id 1002 selects entry 2.
                int position = v.getId() - 1000;
                TabEntity tabEntity = entityList.get(position);
                onAccountMenu(position, tabEntity);
            }
        };
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.round_all_whilte_bg);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(AppInfoUtils.dipToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < entityList.size(); i++) {
            TabEntity tabEntity = entityList.get(i);
            TextView textView = new TextView(activity);
            textView.setPadding(AppInfoUtils.dipToPx(10), 0, 0, 0);
            textView.setLayoutParams(new ViewGroup.LayoutParams(AppInfoUtils.dipToPx(130), AppInfoUtils.dipToPx(45)));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(tabEntity.title);
            textView.setId(i + 1000);
            textView.setCompoundDrawablePadding(AppInfoUtils.dipToPx(3));
            textView.setCompoundDrawablesWithIntrinsicBounds(tabEntity.getSelectedIcon(), 0, 0, 0);
            textView.setOnClickListener(mClick);
            // The first two rows, built from the cashier id and the business mode, are drawn at
            // 40% opacity; the rest are fully opaque.
            textView.setAlpha(i >= 2 ? 1f : 0.4f);
            linearLayout.addView(textView);
        }
        // Drops below accountBtn, shifted 10dp to the left.
        popupWindow.showAsDropDown(accountBtn, -AppInfoUtils.dipToPx(10),
                0, Gravity.BOTTOM);
        // Stored so the next tap on accountBtn can close this menu.
        accountPopupWindow = popupWindow;
    }

    /**
     * Acts on tabEntity.value against the AccountMenuType constants. Switching account and exiting
     * both ask for confirmation through a warning dialog first; locking opens the lock screen
     * directly.
     */
    private void onAccountMenu(int position, TabEntity<Integer> tabEntity) {
        int value = tabEntity.value;
        switch (value) {
            case AppConst.AccountMenuType.CASHIER://收银员
                break;
            case AppConst.AccountMenuType.BUSI_MODEL://模式
                break;
            case AppConst.AccountMenuType.CHANGE_ACCOUNT://切换账号
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.shi_fou_qie_huan_dang_qian_shou_yin_yuan_zhang_hao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The login page opens only in the logout callback, after logoutAccount
                        // has run.
                        LoginCtrl.getInstance().logoutAccount("切换收银员", new Runnable() {
                            @Override
                            public void run() {
                                activity.startActivity(LoginActivity.class);
                            }
                        });
                    }
                });
                break;
            case AppConst.AccountMenuType.LOCK_SYSTEM://锁定屏幕
                activity.startActivity(LockScreenActivity.class);
                break;
            case AppConst.AccountMenuType.EXIT://退出系统
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.shi_fou_tui_chu_dang_qian_xi_tong), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app exit is requested before the dialog is dismissed.
                        ActivityManager.getInstance().exitApp();
                        dialog.dismiss();
                    }
                });
                break;
            case AppConst.AccountMenuType.TEST_CONFIG:
                DialogUtils.showSwitchUrlDialog(activity, null);
                break;
        }
    }

    public void searchClearFocus() {
        if (topSearchEt == null) {
            return;
        }
        // Only the EditText loses focus; the display TextView is not affected.
        topSearchEt.clearFocus();
    }

    public interface OnSearchListener {
        void onSearchChange(String value);
    }

}
