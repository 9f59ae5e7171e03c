/*
 * Drives a customer-facing secondary display for a shopping cart, reacting to event-bus messages
 * on the main thread. It picks a small or default amount view by screen size and uses that view's
 * layout. Each message moves the display among five screen states: home, wait pay, scan pay, tip
 * signing and pay result. switchScreenState is the only writer of screenState and toggles every
 * layout tied to a state, while handlers hide product info and refresh the right banner around it.
 * Cart refreshes are coalesced through a main-looper Handler, and bill rows are rebuilt from
 * AppCalcManager's discount result into two fee adapters. When only a full ad may show and one
 * exists, most messages are absorbed. Subclasses supply updateQrcode.
 */
package com.talvatia.pay.saas.presentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.utils.DeviceUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.EmailViewCtrl;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.RefreshPayTypeMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.TicketTypeMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.vipModels.PresentationVipInfoModel;
import com.talvatia.pay.saas.model.vipModels.PresentationVipRechargeModel;
import com.talvatia.pay.saas.presentation.views.BaseScreenAmtView;
import com.talvatia.pay.saas.presentation.views.DefaultScreenAmtView;
import com.talvatia.pay.saas.presentation.views.PresentationTipSignatureView;
import com.talvatia.pay.saas.presentation.views.SmallScreenAmtView;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.vip.VipMainScanRechargeView;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.surcharge.model.SurchargeInfo;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public abstract class BaseCartShopPresentation extends BasePresentation {
    // 屏幕状态：首页/等待支付页/扫码支付页/小费签名页/支付结果页
    public static final int SCREEN_STATE_HOME = 0;
    /**
     * State values are only compared for equality against screenState, so their numeric order
     * carries no meaning.
     */
    public static final int SCREEN_STATE_WAIT_PAY = 1;
    public static final int SCREEN_STATE_SCAN_PAY = 2;
    public static final int SCREEN_STATE_TIP_SIGN = 3;
    public static final int SCREEN_STATE_PAY_RESULT = 4;

    /**
     * Many of these views are looked up in the layout chosen by screenAmtView and are null-checked
     * before use, because not every layout is known to contain them.
     */
    TextView titleTv;
    TextView payAmtTagTv;
    TextView productNameTv;

    TextView memberPriceTv;
    /**
     * 购物车商品的单价
     */
    TextView goodPriceTv;
    /**
     * 购物车商品的数量
     */
    TextView countTv;
    /**
     * 商品的总金额
     */
    TextView totalAmtTv;
    /**
     * 支付金额
     */
    TextView payAmtTv;
    /**
     * 商品图片
     */
    ImageView imgIv;
    /**
     * 扫码支付金额
     */
    TextView scanPayTv;
    /**
     * 二维码
     */
    ImageView qrCodeIv;
    /**
     * 付款方式
     */
    ImageView payTypeIv;
    /**
     * 扫码提示语
     */
    TextView scanPromptTv;

    /**
     * 会员卡卡余额
     */
    TextView vipBlanceTv;
    /**
     * 会员卡号
     */
    TextView vipCardNoTv;
    /**
     * 积分
     */
    TextView vipPointsTv;
    /**
     * Member name and phone; like the other member fields they are shown or hidden one by one in
     * updateVipInfo, depending on whether each value is empty.
     */
    TextView vipNameTv;
    TextView vipPhoneTv;

    /**
     * Shows the welcome text while the cart is empty. updateShopCart hides it once the cart has
     * items, and reset shows it again.
     */
    TextView emptyTipTv;

    /** 支付后金额详情 */
    PresentationFeeAdapter feeAdapter;
    RecyclerView feeRecyclerView;
    View feeDetailLayout;

    /** 首页账单 */
    View homeFeeDetailLayout;
    RecyclerView homeFeeRecyclerView;
    PresentationFeeAdapter homeFeeAdapter;
    /** 小费签名 */
    FrameLayout tipSignatureContainer;
    PresentationTipSignatureView tipSignatureView;
    /** 支付结果 */
    View payResultView;
    PayResultViewController payResultCtrl;
    /**
     * Set only by showPayResult and cleared by switchScreenState whenever the state leaves
     * SCREEN_STATE_PAY_RESULT. While set, it wins over emailPrintOrderModel as the target of an
     * email receipt.
     */
    OrderModel payResultOrderModel;

    View emailInputView;
    EmailViewCtrl emailViewCtrl;
    /** 邮件小票对应的订单 */
    OrderModel emailPrintOrderModel;
    /** 待支付金额 */
    TextView payWaitAmtTv;
    View payWaitLayout;
    View confirmLayout;
    View amtLayout;
    View payLayout;

    Guideline verticalLine;

    View vipInfoLl;

    /** 购物车窗体欢迎语 */
    ImageView welcomeIv;
    /** 会员主扫充值 */
    private VipMainScanRechargeView vipChargeView;
    /** 会员主扫充值 */
    FrameLayout vipChargeFl;
    /**
     * Taken from getContext in initViews and used to build child views, layout managers and the
     * density lookup for the email dialog.
     */
    Context context;

    /**
     * Chosen in initScreenAmtView before the content view is set, because it supplies the layout
     * id.
     */
    BaseScreenAmtView screenAmtView;
    /**
     * Stored when WAIT_SCAN_PAY arrives with pay QR enabled. updateShopCart reads its wait-pay
     * amount only while in the scan-pay state.
     */
    OrderModel orderModel;
    Handler handler;
    /**
     * Current display state; only switchScreenState assigns it, and many handlers branch on it.
     */
    int screenState = SCREEN_STATE_HOME;
    /**
     * Last value passed to showOrderPayView; reset clears it. In a retail cashier session,
     * APP_CALC_ORDER auto-opens the bill on the home page only while this is true.
     */
    private boolean orderPayViewShowing;
    /**
     * 展示屏粗字体
     */
    float jpFontSizeBig = 48.0f;
    /**
     * 展示屏中等字体
     */
    float jpFontSizeMid = 40.0f;
    /**
     * Text sizes kept alongside the two display-font sizes above.
     */
    float fontSizeBig = 28.0f;
    float fontSizeSmall = 16.0f;


    /**
     * Deferred work posted by onEventMainThread. What SHOP_CART is a coalesced cart refresh, and what 11
     * hides the product info that SHOW_PRODUCT_INFO shows briefly. Exceptions from the cart refresh are
     * logged and swallowed, so one bad refresh does not break the handler.
     */
    private Handler.Callback handlerCallBack = new Handler.Callback() {
        // Runs on the main looper, because the handler is created with Looper.getMainLooper, so
        // view updates here stay on the UI thread.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新购物车
                case MessageType.SHOP_CART:
                    try {
                        updateShopCart();
                    } catch (Exception e) {
                        XLog.d(TAG + " updateShopCart", e);
                    }
                    break;
                // 隐藏商品信息
                case 11:
                    screenAmtView.hideProductInfo();
                    break;
            }
            // Returning false lets the Handler's own handleMessage see the message as well.
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created first so it exists before any cart message is queued through it.
        handler = new Handler(Looper.getMainLooper(), handlerCallBack);
        // The amount view must be chosen before setContentView, because the layout id comes from
        // it.
        initScreenAmtView();
        setContentView(screenAmtView.getLayoutId());
        super.onCreate(savedInstanceState);
    }

    private void initScreenAmtView() {
        // Small screens get SmallScreenAmtView and all others DefaultScreenAmtView; initViews
        // later applies extra small-screen adjustments.
        boolean isSmallScreen = DeviceUtils.isSmallScreen();
        if (isSmallScreen) {
            screenAmtView = new SmallScreenAmtView();
        } else {
            screenAmtView = new DefaultScreenAmtView();
        }
        XLog.d("【检测副屏的大小 】[" + SSDeviceManager.DEVICE_COMPANY + "] [" + SSDeviceManager.DEVICE_MODEL + "] screenAmtView=" + screenAmtView + " isSmallScreen=" + isSmallScreen);
    }

    @Override
    void initViews() {
        // The amount view gets the context and window before its own initViews, since it builds
        // its views from them.
        context = getContext();
        screenAmtView.setContext(getContext());
        screenAmtView.setWindow(getWindow());
        screenAmtView.initViews();
        XLog.d("副屏信息初始化 " + screenAmtView);
        // 主扫充值
        vipChargeFl = findViewById(R.id.vipChargeFl);
        vipChargeFl.setVisibility(View.GONE);//初始隐藏，有数据时再显示
        verticalLine = findViewById(R.id.verticalLine);
        payTypeIv = findViewById(R.id.payTypeIv);
        // The pay-type icon starts hidden; nothing in this class shows it again.
        payTypeIv.setVisibility(View.GONE);

        qrCodeIv = findViewById(R.id.qrCodeIv);
        payAmtTv = findViewById(R.id.payAmtTv);
        payAmtTagTv = findViewById(R.id.payAmtTagTv);
        productNameTv = findViewById(R.id.productNameTv);
        memberPriceTv = findViewById(R.id.memberPriceTv);
        goodPriceTv = findViewById(R.id.goodPriceTv);
        countTv = findViewById(R.id.countTv);
        totalAmtTv = findViewById(R.id.totalAmtTv);
        titleTv = findViewById(R.id.titleTv);
        scanPayTv = findViewById(R.id.scanPayAmtTv);
        payLayout = findViewById(R.id.payLayout);
        // Scan-pay layout starts hidden; switchScreenState shows it only in SCREEN_STATE_SCAN_PAY.
        payLayout.setVisibility(View.GONE);
        scanPromptTv = findViewById(R.id.scanPromptTv);

        vipBlanceTv = findViewById(R.id.vipBlanceTv);
        vipCardNoTv = findViewById(R.id.vipCardNoTv);
        vipPointsTv = findViewById(R.id.vipPointsTv);
        vipInfoLl = findViewById(R.id.vipInfoLl);
        vipNameTv = findViewById(R.id.vipNameTv);
        vipPhoneTv = findViewById(R.id.vipPhoneTv);
        imgIv = findViewById(R.id.imgIv);
        amtLayout = findViewById(R.id.amtLayout);
        confirmLayout = findViewById(R.id.confirmLayout);
        // Hidden at start; showOrderPayView and updateConfig treat a null confirmLayout as views
        // not yet initialised and do nothing.
        confirmLayout.setVisibility(View.GONE);
        welcomeIv = findViewById(R.id.welcomeIv);
        // 账单/支付后金额详情
        feeDetailLayout = findViewById(R.id.feeDetailLayout);
        feeRecyclerView = findViewById(R.id.feeRecyclerView);
        payWaitLayout = findViewById(R.id.payWaitLayout);
        payWaitAmtTv = findViewById(R.id.payWaitAmtTv);
        emptyTipTv = findViewById(R.id.emptyTipTv);
        // The bill list is wired up only if this layout has it; updateConfirmAmt returns early
        // when both adapters are null.
        if (feeRecyclerView != null) {
            feeAdapter = new PresentationFeeAdapter();
            feeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            feeRecyclerView.setAdapter(feeAdapter);
        }
        // 首页账单列
        homeFeeDetailLayout = findViewById(R.id.homeFeeDetailLayout);
        homeFeeRecyclerView = findViewById(R.id.homeFeeRecyclerView);
        // The home bill starts hidden; updateHomeFeeDetailVisibility decides when it appears.
        if (homeFeeDetailLayout != null) {
            homeFeeDetailLayout.setVisibility(View.GONE);
        }
        if (homeFeeRecyclerView != null) {
            homeFeeAdapter = new PresentationFeeAdapter();
            homeFeeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            homeFeeRecyclerView.setAdapter(homeFeeAdapter);
        }
        if (emptyTipTv != null) {
            emptyTipTv.setText(R.string.huan_ying_guang_lin_qi_dai_nin_de_guang_lin);
        }
        // 小费签名
        tipSignatureContainer = findViewById(R.id.tipSignatureContainer);
        if (tipSignatureContainer != null) {
            // The tip signature view fills its container; switchScreenState shows or hides both
            // together.
            tipSignatureView = new PresentationTipSignatureView(context);
            tipSignatureContainer.addView(tipSignatureView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // 支付结果
        payResultView = findViewById(R.id.payResultView);
        if (payResultView != null) {
            // A controller is created only when the layout has a result view, and showPayResult
            // returns early without it.
            payResultCtrl = new PayResultViewController(payResultView,
                    new PayResultViewController.OnPayResultListener() {
                        @Override
                        public void onDone(int ticketType, String targetNo) {
                            // The ticket message must be posted before hidePayResult, because
                            // leaving the result state clears payResultOrderModel.
                            EventBusHelp.post(new TicketTypeMessage(ticketType, targetNo, payResultOrderModel));
                            hidePayResult();
                        }

                        @Override
                        public void onEmailInput() {
                            // Opens the shared email overlay; on commit,
                            // onPresentationEmailConfirmed uses the result page's order.
                            showEmailInputDialog();
                        }

                        @Override
                        public void onTimeout() {
                            // A timeout returns to the home state without posting a ticket choice.
                            hidePayResult();
                        }
                    });
        }
        // Hides the member block at start; updateVipInfo with null only changes vipInfoLl.
        updateVipInfo(null);
        // On small screens the product image is hidden. Because updateVipInfo loads the avatar
        // only into a visible image, no avatar is loaded there either.
        if (screenAmtView.isSmallScreen()) {
            //商品图
            imgIv.setVisibility(View.GONE);
            //会员名称
            vipNameTv.setTextSize(14);
            vipPhoneTv.setTextSize(14);
            vipCardNoTv.setTextSize(14);
            vipBlanceTv.setTextSize(14);
        }
        // Applies the localized titles after all views are bound.
        initLocaleText();
    }

    @Override
    public PresentationType getPresentationType() {
        return PresentationType.PT_CART_SHOP;
    }

    /**
     * Re-applies the display settings from SSAppConfig to views that already exist, so it can run
     * again after a config change.
     */
    public void updateConfig() {
        if (screenAmtView != null) {
            screenAmtView.updateConfig();
        }
        if (payAmtTv != null) {
            payAmtTv.setTextSize(SSAppConfig.getExtraSetConfig().getScreenLeftTextSize());
        }
        if (payAmtTagTv != null) {
            payAmtTagTv.setTextSize(SSAppConfig.getExtraSetConfig().getScreenLeftTextSize());
        }
        if (verticalLine != null) {
            if (SSAppConfig.getExtraSetConfig().isOnlyShowCartList()) {
                // A guideline percent of 1 puts the divider at the right edge, leaving the whole
                // width to the cart list.
                verticalLine.setGuidelinePercent(1);//只显示购物车列表
            } else {
                verticalLine.setGuidelinePercent(SSAppConfig.getExtraSetConfig().getCartProgress());
            }
        }
        // Re-entering the current state re-evaluates the bill-detail visibility rules against the
        // new config without changing state.
        if (null != confirmLayout) {
            switchScreenState(screenState);
        }
    }

    /**
     * Shows or hides the wait-pay bill view requested by the cashier side, subject to the retail,
     * tip, scan-pay and full-ad checks below.
     */
    public void showOrderPayView(boolean isshow) {
        if (confirmLayout == null) {
            return;
        }
        // Recorded before the early returns below, so the APP_CALC_ORDER case sees the latest request even when
        // the view change is skipped.
        orderPayViewShowing = isshow;
        // In a retail cashier session, hiding returns straight to the home state with the banner
        // flag forced, instead of the wait-pay state used below.
        if (!isshow && isRetailCashier()) {
            screenAmtView.hideProductInfo();
            switchScreenState(SCREEN_STATE_HOME);
            showRightBannerAndRefreshBill(true);
            return;
        }
        // 扫码支付/小费签名期间，忽略待支付界面重放
        if (isshow && (screenState == SCREEN_STATE_TIP_SIGN
                || screenState == SCREEN_STATE_SCAN_PAY)) {
            XLog.d("[副屏] 等待顾客操作中，忽略待支付界面重放 state=" + screenState);
            return;
        }
        // In full-ad-only mode with a full banner present, the view is left alone; the request is
        // still kept in orderPayViewShowing.
        if (SSAppConfig.getExtraSetConfig().isOnlyShowFullAd() && screenAmtView.hasFullBanner()) {
            return;
        }
        screenAmtView.hideBannerView();
        // Both branches switch to SCREEN_STATE_WAIT_PAY; they differ only in the flag passed to
        // showRightBanner.
        if (isshow) {
            screenAmtView.hideProductInfo();
            switchScreenState(SCREEN_STATE_WAIT_PAY);
            showRightBannerAndRefreshBill(false);
        } else {
            switchScreenState(SCREEN_STATE_WAIT_PAY);
            showRightBannerAndRefreshBill(true);
        }
    }

    /**
     * 切换副屏状态：首页/等待支付/扫码支付/小费签名/支付结果
     */
    protected void switchScreenState(int state) {
        // 离开小费签名页/扫码支付页时记录日志
        if ((screenState == SCREEN_STATE_TIP_SIGN
                || screenState == SCREEN_STATE_SCAN_PAY)
                && state != screenState) {
            XLog.d("[副屏] 等待页面被状态切换关闭 from=" + screenState + " to=" + state);
        }
        // Every visibility change below is derived from state and config, so calling this with the
        // current state simply re-applies them.
        screenState = state;
        if (welcomeIv != null) {
            welcomeIv.setVisibility(state == SCREEN_STATE_HOME ? View.VISIBLE : View.GONE);
        }
        if (payLayout != null) {
            payLayout.setVisibility(state == SCREEN_STATE_SCAN_PAY ? View.VISIBLE : View.GONE);
        }
        if (confirmLayout != null) {
            // The confirm area shows only in the wait-pay state and only when bill detail is
            // enabled.
            confirmLayout.setVisibility(state == SCREEN_STATE_WAIT_PAY && SSAppConfig.getExtraSetConfig().isEnableBillDetail() ? View.VISIBLE : View.GONE);
        }
        if (amtLayout != null) {
            // The amount layout depends only on the bill-detail setting, not on the state: it is
            // shown exactly when bill detail is off.
            amtLayout.setVisibility(SSAppConfig.getExtraSetConfig().isEnableBillDetail() ? View.GONE : View.VISIBLE);
        }
        // Must run after confirmLayout's visibility is set, because it reads that visibility to
        // avoid showing the bill twice.
        updateHomeFeeDetailVisibility();
        boolean tipShowing = state == SCREEN_STATE_TIP_SIGN;
        screenAmtView.setTipSelectionShowing(tipShowing);
        if (tipSignatureContainer != null) {
            tipSignatureContainer.setVisibility(tipShowing ? View.VISIBLE : View.GONE);
        }
        if (tipSignatureView != null) {
            if (tipShowing) {
                // showView is called only when the tip view is not already showing, so entering
                // the tip state again does not call it twice.
                if (!tipSignatureView.isShowing()) {
                    tipSignatureView.showView();
                }
            } else {
                tipSignatureView.hideView();
            }
        }
        boolean payResultShowing = state == SCREEN_STATE_PAY_RESULT;
        screenAmtView.setPayResultShowing(payResultShowing);
        if (payResultView != null) {
            payResultView.setVisibility(payResultShowing ? View.VISIBLE : View.GONE);
        }
        // Leaving the result page stops its timer and drops the bound order, so a later done or
        // email action cannot reach a stale order.
        if (payResultCtrl != null && !payResultShowing) {
            payResultCtrl.cancelTimer();
            payResultOrderModel = null;
        }
        // The wait-amount layout is only hidden here; updateConfirmAmt is what shows it, and only
        // in the wait-pay state.
        if (payWaitLayout != null && state != SCREEN_STATE_WAIT_PAY) {
            payWaitLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the home bill list only when all of these hold: bill detail is on, the state is home,
     * wait pay or scan pay, the confirm area is not already showing the bill, the cart is
     * non-empty and the adapter has rows.
     */
    private void updateHomeFeeDetailVisibility() {
        if (homeFeeDetailLayout == null) {
            return;
        }
        boolean enableBillDetail = SSAppConfig.getExtraSetConfig().isEnableBillDetail();
        // 待支付账单已在确认区展示且右侧无广告/商品信息时，首页账单不再重复显示
        boolean confirmBillShowing = confirmLayout != null && confirmLayout.getVisibility() == View.VISIBLE
                && (!SSAppConfig.getExtraSetConfig().isOnlyShowFullAd()
                || !screenAmtView.hasFullBanner())
                && !screenAmtView.isRightBannerShowing()
                && !screenAmtView.isProductInfoShowing();
        // For example, in SCREEN_STATE_WAIT_PAY with the confirm area visible and no right banner
        // or product info, confirmBillShowing is true and the home list stays hidden. If a right
        // banner is showing, confirmBillShowing is false and the home list is shown instead.
        boolean show = enableBillDetail
                && (screenState == SCREEN_STATE_HOME
                || screenState == SCREEN_STATE_WAIT_PAY
                || screenState == SCREEN_STATE_SCAN_PAY)
                && !confirmBillShowing
                && !ShopCartManager.getInstance().getProductList().isEmpty()
                && homeFeeAdapter != null
                && homeFeeAdapter.getItemCount() > 0;
        homeFeeDetailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The home bill is re-checked after the banner call, because its visibility depends on
     * isRightBannerShowing.
     */
    private void showRightBannerAndRefreshBill(boolean forceBill) {
        screenAmtView.showRightBanner(forceBill);
        updateHomeFeeDetailVisibility();
    }


    /**
     * Clears any tip or signature input and hides both the view and its container, independent of
     * the current state.
     */
    private void resetTipSignatureView() {
        if (tipSignatureView != null) {
            tipSignatureView.reset();
            tipSignatureView.hideView();
        }
        if (tipSignatureContainer != null) {
            tipSignatureContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only views present in the layout get text. This method is public, so it can be called again
     * to apply a new locale.
     */
    public void initLocaleText() {
        if (titleTv != null) {
            titleTv.setText(R.string.ding_dan_xin_xi);
        }
        if (payAmtTagTv != null) {
            payAmtTagTv.setText(R.string.shang_pin_zong_ji);
        }
        if (productNameTv != null) {
            productNameTv.setText(R.string.text_product_name);
        }
        if (memberPriceTv != null) {
            memberPriceTv.setText(R.string.hui_yuan_jia);
        }
        if (goodPriceTv != null) {
            goodPriceTv.setText(R.string.price);
        }
        if (countTv != null) {
            countTv.setText(R.string.count);
        }
        if (totalAmtTv != null) {
            totalAmtTv.setText(R.string.stock_total_c);
        }
    }

    /**
     * Messages are handled in two stages: banner refresh and full-ad gating first, then the
     * per-type handling in the switch.
     */
    @Override
    public void onEventMainThread(BaseMessage msg) {
        // SYNC_SHOP_DATA, CONFIG_CHANGE and BANNER_SETTING_UPDATE refresh the full and right banners.
        boolean doNeedUpdateView = false;
        // 广告相关更新
        if (msg.what == MessageType.SYNC_SHOP_DATA
                || msg.what == MessageType.CONFIG_CHANGE
                || msg.what == MessageType.BANNER_SETTING_UPDATE) {
            doNeedUpdateView = true;
        }
        // Captured before updateBanner, so the check below can tell when a full banner has just
        // gone away.
        boolean lastHasBanner = screenAmtView.hasFullBanner();
        if (doNeedUpdateView) {
            screenAmtView.updateBanner();
            screenAmtView.updateRightBanner();
            updateHomeFeeDetailVisibility();
        }
        // While a full ad is shown, every message is absorbed except PRESENTATION_TIP_SELECT_SHOW, and nothing is absorbed
        // during tip signing. APP_CALC_ORDER still rebuilds the bill so it is current once the ad goes
        // away.
        if (SSAppConfig.getExtraSetConfig().isOnlyShowFullAd() && screenAmtView.hasFullBanner()
                && msg.what != MessageType.PRESENTATION_TIP_SELECT_SHOW
                && screenState != SCREEN_STATE_TIP_SIGN) {
            if (msg.what == MessageType.APP_CALC_ORDER) {
                updateConfirmAmt();
            }
            screenAmtView.showFullBanner();
            return;
        } else if (doNeedUpdateView && lastHasBanner && !screenAmtView.hasFullBanner()) {
            updateShopCart();
        }

        switch (msg.what) {
            case MessageType.WAIT_SCAN_PAY: {
                XLog.i(TAG + " 副屏显示扫码支付");
                screenAmtView.hideProductInfo();
                showRightBannerAndRefreshBill(false);
                // Casting assumes WAIT_SCAN_PAY always arrives as a ModelMessage carrying an
                // OrderModel.
                ModelMessage modelMessage = (ModelMessage) msg;
                if (SSAppConfig.getExtraSetConfig().isEnablePayQr()) {
                    // orderModel is stored before the state switch, so updateShopCart shows the
                    // order's wait-pay amount rather than the cart total.
                    orderModel = (OrderModel) modelMessage.model;
                    scanPayTv.setText(StringHelp.formatSymbolMoneyFen(orderModel.getWaitPayAmt()));
                    updateQrcode(null);
                    switchScreenState(SCREEN_STATE_SCAN_PAY);
                    updateConfirmAmt();
                    updateShopCart();
                } else {
                    // With pay QR disabled, the screen only moves to wait pay; no QR or amount is
                    // drawn.
                    switchScreenState(SCREEN_STATE_WAIT_PAY);
                }
            }
            break;
            case MessageType.SHOP_CART:
                // A new cart change closes a lingering pay-result page before the product is
                // shown.
                if (screenState == SCREEN_STATE_PAY_RESULT) {
                    hidePayResult();
                }
                screenAmtView.showProductInfo((ShopCartMessage) msg);
                updateHomeFeeDetailVisibility();
                // Coalesces bursts: each SHOP_CART cancels the pending refresh and reposts it 20
                // ms later. For example, messages at 0, 5 and 10 ms produce one updateShopCart at
                // about 30 ms.
                handler.removeMessages(msg.what);
                handler.sendEmptyMessageDelayed(msg.what, 20);
                break;
            case MessageType.SHOW_PRODUCT_INFO:
                // 短暂显示商品信息后自动隐藏
                screenAmtView.showProductInfo((ShopCartMessage) msg);
                showRightBannerAndRefreshBill(true);
                // Reposting the hide restarts the 2000 ms window, so the product info disappears 2
                // s after the last SHOW_PRODUCT_INFO.
                handler.removeMessages(11);
                handler.sendEmptyMessageDelayed(11, 2000);
                break;
            case MessageType.APP_CALC_ORDER: {
                // Opens the bill on the home page only when the bill should replace product info,
                // the cart has items, and, for retail cashiers, the cashier side has asked for the
                // pay view.
                if (screenState == SCREEN_STATE_HOME
                        && (!isRetailCashier() || orderPayViewShowing)
                        && shouldShowBillOnHome()
                        && !ShopCartManager.getInstance().getProductList().isEmpty()) {
                    showOrderPayView(true);
                }
                updateConfirmAmt();
                // An open tip page re-reads the order data so the amounts it shows follow the new
                // calculation.
                if (tipSignatureView != null && tipSignatureView.isShowing()) {
                    tipSignatureView.updateOrderData();
                }
            }
            break;
            case MessageType.UPDATE_QR_PAY_CODE: {
                //刷新卡和二维码，选择的操作
                screenAmtView.hideProductInfo();
                RefreshPayTypeMessage refreshMessage = (RefreshPayTypeMessage) msg;
                // The QR is redrawn only while the scan-pay layout is on screen; otherwise the
                // message just hides product info and refreshes the banner.
                if (payLayout.getVisibility() == View.VISIBLE) {
                    updateQrcode(refreshMessage);
                }
                showRightBannerAndRefreshBill(false);
            }
            break;
            case MessageType.GO_CASHIER_HOME: {
                // A pending cart refresh is dropped first, so it cannot repaint the cart after it
                // has been cleared.
                handler.removeMessages(MessageType.SHOP_CART);
                clearShopCart();
            }
            break;
            case MessageType.PRESENTATION_VIP_INFO_SHOW: {
                // The message model must be a PresentationVipInfoModel; its fields fill the member
                // block.
                updateVipInfo((PresentationVipInfoModel) ((ModelMessage) msg).model);
                showRightBannerAndRefreshBill(false);
            }
            break;
            case MessageType.PRESENTATION_VIP_INFO_HIDE: {
                screenAmtView.hideProductInfo();
                updateVipInfo(null);
                showRightBannerAndRefreshBill(false);
            }
            break;
            case MessageType.PRESENTATION_VIP_CHARGE_HIDE: {
                screenAmtView.hideProductInfo();
                // Passing null removes and releases the recharge view.
                showVipMainScanChargeInfo(null);
                showRightBannerAndRefreshBill(false);
            }
            break;
            case MessageType.PRESENTATION_VIP_CHARGE: {
                screenAmtView.hideProductInfo();
                PresentationVipRechargeModel rechargeModel =
                        (PresentationVipRechargeModel) ((ModelMessage) msg).model;
                showVipMainScanChargeInfo(rechargeModel);
                showRightBannerAndRefreshBill(false);
            }
            break;
            // Cancelling scan pay returns to wait pay. The amount then comes from the cart total
            // again, because the scan-pay branch in updateShopCart no longer applies.
            case MessageType.CANCEL_SCAN_PAY: {
                XLog.i(TAG + " 副屏取消支付");
                screenAmtView.hideProductInfo();
                switchScreenState(SCREEN_STATE_WAIT_PAY);
                updateConfirmAmt();
                updateShopCart();
                break;
            }
            // 小费签名交互
            case MessageType.PRESENTATION_TIP_SELECT_SHOW:
                XLog.d("[副屏小费] 收到主屏显示小费页请求");
                screenAmtView.hideProductInfo();
                showRightBannerAndRefreshBill(false);
                switchScreenState(SCREEN_STATE_TIP_SIGN);
                break;
            case MessageType.PRESENTATION_TIP_SELECT_HIDE:
                XLog.d("[副屏小费] 收到主屏退出小费页（取消/超时）");
                // Hide and done messages act only while in the tip state, so a late message cannot
                // pull the screen out of another state.
                if (screenState == SCREEN_STATE_TIP_SIGN) {
                    switchScreenState(SCREEN_STATE_WAIT_PAY);
                    updateConfirmAmt();
                }
                break;
            case MessageType.PRESENTATION_SIGNATURE_DONE:
                XLog.d("[副屏小费] 收到确认完成，退出小费签名页");
                if (screenState == SCREEN_STATE_TIP_SIGN) {
                    switchScreenState(SCREEN_STATE_WAIT_PAY);
                    updateConfirmAmt();
                }
                break;
            case MessageType.PRESENTATION_PAY_RESULT:
                // showPayResult ignores a null order and also does nothing while a full ad is
                // showing in full-ad-only mode.
                showPayResult((OrderModel) ((ModelMessage) msg).model);
                break;
            case MessageType.PRESENTATION_EMAIL_INPUT_SHOW:
                // The order is kept so the email, once confirmed, can be sent for it when no
                // result-page order is bound.
                emailPrintOrderModel = (OrderModel) ((ModelMessage) msg).model;
                showEmailInputDialog();
                break;
        }
    }

    /**
     * False when nobody is logged in; otherwise depends on the user model's retail flag.
     */
    private boolean isRetailCashier() {
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        return userModel != null && userModel.isRetailBusi(false);
    }

    /**
     * The bill belongs on the home page only when product info is turned off and bill detail is
     * turned on.
     */
    private boolean shouldShowBillOnHome() {
        return !SSAppConfig.getExtraSetConfig().isEnableProductInfo()
                && SSAppConfig.getExtraSetConfig().isEnableBillDetail();
    }

    /**
     * Subclasses draw the payment QR. It is called with null when scan pay starts, and with the
     * message on a pay-type refresh while the scan layout is visible.
     */
    public abstract void updateQrcode(RefreshPayTypeMessage refreshMessage);

    /**
     * Rebuilds the cart summary from ShopCartManager. In scan-pay state the amount label and value
     * reflect the order's wait-pay amount; otherwise they show the item count and discounted cart
     * total.
     */
    private void updateShopCart() {
        List<CartProductModel> cartProductInfolist = ShopCartManager.getInstance().getProductList();
        if (payAmtTagTv != null) {
            payAmtTagTv.setText(screenState == SCREEN_STATE_SCAN_PAY ? I18nUtils.getString(R.string.dai_zhi_fu_jin_e)
                    : I18nUtils.getString(R.string.shang_pin_zong_ji_n, cartProductInfolist.size()));
        }
        // An empty cart resets the display to home, except during tip signing, where the
        // customer's screen must stay in place.
        if (cartProductInfolist.size() == 0) {
            if (screenState == SCREEN_STATE_TIP_SIGN) {
                XLog.d("[副屏小费] 小费页等待中，购物车刷新为空不重置副屏");
                return;
            }
            clearShopCart();
            return;
        }
        if (emptyTipTv != null) {
            emptyTipTv.setVisibility(View.GONE);
        }
        String payAmtStr;
        if (screenState == SCREEN_STATE_SCAN_PAY && orderModel != null) {
            payAmtStr = StringHelp.formatSymbolMoneyFen(orderModel.getWaitPayAmt());
        } else {
            payAmtStr = StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getTotalDisAmt());
        }
        screenAmtView.updateShopCart();
        // The same formatted amount goes to both the cart total and the scan-pay amount views.
        setTextView(payAmtStr);
    }


    /**
     * Writes one string to both amount views; reset passes "-" as the empty placeholder.
     */
    private void setTextView(String payAmt) {
        //商品金额
        if (payAmtTv != null) {
            payAmtTv.setText(payAmt);
        }
        if (scanPayTv != null) {
            scanPayTv.setText(payAmt);
        }
    }

    /**
     * Clears the amount view's cart first, then resets every screen element to the home state.
     */
    public void clearShopCart() {
        screenAmtView.clearShopCart();
        reset();
    }

    /**
     * Returns to the home layout. It clears the pay-view request flag, tip input and member block,
     * shows the welcome tip, and restores the plain total label with a "-" amount.
     */
    public void reset() {
        screenAmtView.bannerViewStatusUpdate();
        screenAmtView.hideProductInfo();
        showRightBannerAndRefreshBill(true);
        orderPayViewShowing = false;
        resetTipSignatureView();
        vipInfoLl.setVisibility(View.GONE);
        switchScreenState(SCREEN_STATE_HOME);
        if (emptyTipTv != null) {
            emptyTipTv.setVisibility(View.VISIBLE);
        }
        if (payAmtTagTv != null) {
            payAmtTagTv.setText(R.string.shang_pin_zong_ji);
        }
        setTextView("-");
    }

    /**
     * Binds the order to the result controller and enters the result state. Tip input is cleared
     * first, so it does not carry over into the next order.
     */
    public void showPayResult(OrderModel orderModel) {
        if (payResultCtrl == null || orderModel == null) {
            return;
        }
        if (SSAppConfig.getExtraSetConfig().isOnlyShowFullAd() && screenAmtView.hasFullBanner()) {
            return;
        }
        screenAmtView.hideProductInfo();
        showRightBannerAndRefreshBill(false);
        // The order is kept before binding so the controller's done and email callbacks can reach
        // it.
        payResultOrderModel = orderModel;
        payResultCtrl.bind(orderModel);
        resetTipSignatureView();
        switchScreenState(SCREEN_STATE_PAY_RESULT);
    }

    private void hidePayResult() {
        switchScreenState(SCREEN_STATE_HOME);
    }

    /**
     * A guard allows only one overlay at a time. It is inflated with localeContext and added on
     * top of the window's decor view.
     */
    private void showEmailInputDialog() {
        if (emailInputView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        emailInputView = LayoutInflater.from(localeContext())
                .inflate(R.layout.dialog_input_email_layout, decor, false);
        // The backdrop covers the whole window, and tapping it dismisses the overlay.
        emailInputView.setBackgroundColor(0x80000000);
        decor.addView(emailInputView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View contentLayout = emailInputView.findViewById(R.id.contentLayout);
        if (contentLayout != null) {
            // Elevation of 10 dp is converted to pixels by display density; at density 2.0 it
            // becomes 20 px.
            contentLayout.setElevation(10 * context.getResources().getDisplayMetrics().density);
            // An empty click listener consumes taps on the content, so they do not reach the
            // backdrop and close the overlay.
            contentLayout.setOnClickListener(v -> {
                // 点击内容区不触发收起
            });
        }
        emailViewCtrl = new EmailViewCtrl(emailInputView);
        emailViewCtrl.setOnCancelListener(v -> hideEmailInputView());
        // The overlay is removed before the email is handled, so hidePayResult inside the handler
        // runs with no overlay left on screen.
        emailViewCtrl.setOnEmailCommitListener(email -> {
            hideEmailInputView();
            onPresentationEmailConfirmed(email);
        });
        emailInputView.setOnClickListener(v -> hideEmailInputView());
    }

    /**
     * Detaches and forgets the overlay and its controller, so a later showEmailInputDialog builds
     * a fresh one.
     */
    private void hideEmailInputView() {
        if (emailInputView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) emailInputView.getParent();
        if (parent != null) {
            parent.removeView(emailInputView);
        }
        emailInputView = null;
        emailViewCtrl = null;
        // The result timer is restarted on close when the result page is still the current state.
        if (screenState == SCREEN_STATE_PAY_RESULT && payResultCtrl != null) {
            payResultCtrl.startTimer();
        }
    }

    /**
     * Posts the email-receipt choice for the chosen order and clears the order sent by
     * PRESENTATION_EMAIL_INPUT_SHOW. It leaves the result page only when the email came from
     * there.
     */
    private void onPresentationEmailConfirmed(String email) {
        // The order on the result page takes precedence over one sent by PRESENTATION_EMAIL_INPUT_SHOW.
        OrderModel target = payResultOrderModel != null ? payResultOrderModel : emailPrintOrderModel;
        if (target == null) {
            return;
        }
        // 2：邮件小票
        EventBusHelp.post(new TicketTypeMessage(2, email, target));
        // Only the message-sent order is cleared here; the result-page order is cleared by
        // hidePayResult leaving that state.
        emailPrintOrderModel = null;
        if (payResultOrderModel != null) {
            hidePayResult();
        }
    }

    /**
     * Builds the bill rows from AppCalcManager's latest calculation and puts the same list into
     * both adapters. It then refreshes the home-bill visibility and the wait-amount line. It does
     * nothing for an empty cart, a missing calculation or missing adapters.
     */
    private void updateConfirmAmt() {
        if (ShopCartManager.getInstance().getProductList().size() == 0) {
            return;
        }
        if (feeAdapter == null && homeFeeAdapter == null) {
            return;
        }
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) {
            return;
        }

        // 行样式：0 普通，1 优惠，2 合计
        List<PresentationFeeAdapter.FeeRow> feeRows = new ArrayList<>();
        String orderAmtLabel = I18nUtils.getString(R.string.ding_dan_jin_e_n_xiang,
                ShopCartManager.getInstance().getProductList().size()).trim();
        String orderAmtValue = StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderTotalAmt());
        feeRows.add(new PresentationFeeAdapter.FeeRow(orderAmtLabel, orderAmtValue, 0));

        // Each discount row shows only when its amount is above zero. The amount is negated and
        // formatted with the second argument false, and the row uses style 1.
        if (orderDisCalcRspData.getMemberDisData().getMemberDisAmt() > 0) {
            String memberDisTypeStr = ConstHelps.getMemberDiscountTypeStr(orderDisCalcRspData.getMemberDisData().getMemberDisType()).trim();
            String memberDisValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getMemberDisData().getMemberDisAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(memberDisTypeStr, memberDisValue, 1));
        }

        if (orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
            String couponDisAmtLabel = I18nUtils.getString(R.string.you_hui_quan_you_hui).trim();
            String couponDisAmtValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(couponDisAmtLabel, couponDisAmtValue, 1));
        }

        if (orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt() > 0) {
            String integralDisAmtLabel = I18nUtils.getString(R.string.ji_fen_you_hui_n).trim();
            String integralDisAmtValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(integralDisAmtLabel, integralDisAmtValue, 1));
        }

        if (orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt() > 0) {
            String wholeOrderDisLabel = I18nUtils.getString(R.string.zheng_dan_jian_mian_n).trim();
            String wholeOrderDisValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(wholeOrderDisLabel, wholeOrderDisValue, 1));
        }

        // Surcharges are optional: a null list adds no rows, and surcharges of zero or less are
        // skipped.
        if (orderDisCalcRspData.getSurchargeList() != null) {
            for (SurchargeInfo surchargeInfo : orderDisCalcRspData.getSurchargeList()) {
                if (surchargeInfo.getTotalAmt() > 0) {
                    String surLabel = surchargeInfo.getSurchargeName();
                    String surValue = StringHelp.formatSymbolMoneyFen(surchargeInfo.getTotalAmt());
                    feeRows.add(new PresentationFeeAdapter.FeeRow(surLabel, surValue, 0));
                }
            }
        }

        // Tax entries whose type is "01" get no row. For the rest, the label is the type name plus
        // the formatted rate in parentheses with a percent sign, when a rate is present.
        for (TaxInfo taxInfo : orderDisCalcRspData.getTaxList()) {
            if ("01".equals(taxInfo.getTaxType())) {
                continue;
            }
            String taxLabel = taxInfo.getTaxTypeName() + (taxInfo.getTaxRate() != null
                    ? " (" + StringHelp.formatDoubleCount(Double.valueOf(taxInfo.getTaxRate().doubleValue())) + "%)" : "");
            String taxValue = StringHelp.formatSymbolMoneyFen(taxInfo.getTaxAmount());
            // Tax rows use the four-argument FeeRow with null in the second position, unlike the
            // other rows.
            feeRows.add(new PresentationFeeAdapter.FeeRow(taxLabel, null, taxValue, 0));
        }

        if (orderDisCalcRspData.getTipAmt() > 0) {
            String tipLabel = I18nUtils.getString(R.string.xiao_fei);
            String tipValue = StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTipAmt());
            feeRows.add(new PresentationFeeAdapter.FeeRow(tipLabel, tipValue, 0));
        }

        // A positive wipe is shown with a leading "-" and a negative wipe with no sign; both
        // format the absolute value. For example, 30 gives "-" plus the formatted 30, and -20
        // gives just the formatted 20.
        long wipeAmt = orderDisCalcRspData.getWipeZeroDisAmt();
        if (wipeAmt != 0) {
            String wipeLabel = I18nUtils.getString(R.string.mo_ling_jin_e_n).trim();
            String wipePrefix = wipeAmt > 0 ? "-" : "";
            String wipeValue = wipePrefix + StringHelp.formatSymbolMoneyFen(Math.abs(wipeAmt));
            feeRows.add(new PresentationFeeAdapter.FeeRow(wipeLabel, wipeValue, 0));
        }

        String payAmtLabel = I18nUtils.getString(R.string.he_ji);
        String payAmtValue = StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getShouldPayAmt());
        // The total row uses style 2. The voucher-payment and already-paid rows come after it, so
        // they read as deductions from the total.
        feeRows.add(new PresentationFeeAdapter.FeeRow(payAmtLabel, payAmtValue, 2));

        if (orderDisCalcRspData.getGroupPayDisData() != null && orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt() > 0) {
            String groupPayDisLabel = I18nUtils.getString(R.string.yan_quan_zhi_fu_n).trim();
            String groupPayDisValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(groupPayDisLabel, groupPayDisValue, 1));
        }

        if (orderDisCalcRspData.getRealPayedAmt() > 0) {
            String realPayedLabel = I18nUtils.getString(R.string.yi_zhi_fu).trim();
            String realPayedValue = StringHelp.formatSymbolMoneyFen(-orderDisCalcRspData.getRealPayedAmt(), false);
            feeRows.add(new PresentationFeeAdapter.FeeRow(realPayedLabel, realPayedValue, 1));
        }

        if (feeAdapter != null) {
            feeAdapter.setData(feeRows);
        }
        if (homeFeeAdapter != null) {
            homeFeeAdapter.setData(feeRows);
            // The home list's visibility is re-checked here because it requires the adapter to
            // have rows.
            updateHomeFeeDetailVisibility();
        }

        // The wait-pay line uses getOrderPayAmt and shows only when that amount is above zero in
        // the wait-pay state; in every other case it is hidden.
        if (payWaitLayout != null && payWaitAmtTv != null) {
            long waitPay = orderDisCalcRspData.getOrderPayAmt();
            boolean showWait = waitPay > 0 && screenState == SCREEN_STATE_WAIT_PAY;
            if (showWait) {
                payWaitAmtTv.setText(StringHelp.formatSymbolMoneyFen(waitPay));
                payWaitLayout.setVisibility(View.VISIBLE);
            } else {
                payWaitLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or tears down the member recharge QR. Without recharge-barcode permission, data is
     * forced to null, so the panel is always removed.
     */
    private void showVipMainScanChargeInfo(PresentationVipRechargeModel data) {
        // 无充值码展示权限时不显示
        if (!LoginCtrl.getInstance().getUserModel().isShowRechargeBarcode()) {
            data = null;
        }
        // A missing model or empty scanUrl removes the view from the frame and releases it, so the
        // next show builds a new one.
        if (data == null || TextUtils.isEmpty(data.scanUrl)) {
            vipChargeFl.setVisibility(View.GONE);
            vipChargeFl.removeAllViews();
            if (vipChargeView != null) {
                vipChargeView.release();
            }
            vipChargeView = null;
        } else {
            // An existing view is reused and only updated. It is added to the frame only when it
            // has no parent, which avoids adding it twice.
            if (vipChargeView == null) {
                vipChargeView = new VipMainScanRechargeView(context);
            }
            if (vipChargeView != null) {
                vipChargeView.setData(data);
                if (vipChargeView.getParent() == null) {
                    vipChargeFl.addView(vipChargeView);
                }
            }
            vipChargeFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新用户会员信息
     */
    private void updateVipInfo(PresentationVipInfoModel vipInfoModel) {
        if (vipInfoModel == null) {
            vipInfoLl.setVisibility(View.GONE);
        } else {
            vipInfoLl.setVisibility(View.VISIBLE);
            // With member info arriving during wait pay and bill detail on, the confirm area is
            // shown again and the home bill is re-checked, so the bill is not duplicated.
            if (confirmLayout != null && screenState == SCREEN_STATE_WAIT_PAY
                    && SSAppConfig.getExtraSetConfig().isEnableBillDetail()) {
                confirmLayout.setVisibility(View.VISIBLE);
                updateHomeFeeDetailVisibility();
            }
            if (!TextUtils.isEmpty(vipInfoModel.getVipName())) {
                vipNameTv.setText(vipInfoModel.getVipName());
                vipNameTv.setVisibility(View.VISIBLE);
            } else {
                vipNameTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(vipInfoModel.getCardNo())) {
                vipCardNoTv.setText(I18nUtils.getString(R.string.ka_hao_b_2) + StringHelp.keepCardScreat(vipInfoModel.getCardNo()));
                vipCardNoTv.setVisibility(View.VISIBLE);
            } else {
                vipCardNoTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(vipInfoModel.getBalance())) {
                vipBlanceTv.setText(I18nUtils.getString(R.string.yu_e_b) + vipInfoModel.getBalance());
                vipBlanceTv.setVisibility(View.VISIBLE);
            } else {
                vipBlanceTv.setVisibility(View.GONE);
            }
            // The avatar loads only into a visible image view, which is never the case on small
            // screens. It is cropped to a circle and uses a product placeholder while loading.
            if (imgIv != null && imgIv.getVisibility() == View.VISIBLE) {
                GlideHelp.requestManager()
                        .load(vipInfoModel.getHeadURL())
                        .placeholder(R.mipmap.product_simple_small)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .dontAnimate()
                        .into(imgIv);
            }
            if (!TextUtils.isEmpty(vipInfoModel.getPoints())) {
                vipPointsTv.setText(I18nUtils.getString(R.string.ji_fen_b) + vipInfoModel.getPoints());
                vipPointsTv.setVisibility(View.VISIBLE);
            } else {
                vipPointsTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(vipInfoModel.phone)) {
                vipPhoneTv.setText(StringHelp.keepPhonAllScreat(vipInfoModel.phone));
                vipPhoneTv.setVisibility(View.VISIBLE);
            } else {
                vipPhoneTv.setVisibility(View.GONE);
            }
        }

    }
}
