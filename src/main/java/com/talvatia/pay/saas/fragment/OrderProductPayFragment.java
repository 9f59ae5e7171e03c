/*
 * Runs the order-and-pay screen. It finds and wires the product list, cart list, cart bottom bar,
 * keyboard, pay view and quick temp-product view, then routes event-bus messages and scanner or
 * NFC input to them. A scanned code passes through a fixed chain of stages and the first stage
 * that claims it ends the chain. The stages are guard checks, barcode conversion, order-pay codes,
 * desk switching, product lookup, pay codes and a blind-scan path that handles tickets, coupons
 * and members. The selected desk or reservation is held here and pushed to child views by
 * updateInfo, and remote results come back through toasts, dialogs or the pay view.
 */
package com.talvatia.pay.saas.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.keyboard.FyKeyboardView;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.message.PresentationTipMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.message.TicketTypeMessage;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.HttpQueryModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CallMealHelper;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.views.CartBottomView;
import com.talvatia.pay.saas.views.CartListView;
import com.talvatia.pay.saas.views.FastTempProductAction;
import com.talvatia.pay.saas.views.OrderPayView;
import com.talvatia.pay.saas.views.ProductGroupListView;
import com.talvatia.pay.saas.views.TopMenuView;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * Receives scan results through OnScannerListener and card reads through
 * NFCReadManager.OnNFCReadListener. It is registered with both managers only by the one-argument
 * constructor.
 */
public class OrderProductPayFragment extends BaseFragment implements OnScannerListener, NFCReadManager.OnNFCReadListener {

    /**
     * These view references stay null until initView looks them up, and findViewById can return
     * null for a view the layout does not contain, so most uses check for null first.
     */
    Flow rightFlow;
    ProductGroupListView productGroupListView;
    CartListView cartListView;
    CartBottomView cartBottomView;
    FyKeyboardView keyboardView;
    OrderPayView orderPayView;
    FastTempProductAction fastTempProductView;
    /**
     * The shared top menu is passed in by the constructor. It stays null when the no-argument
     * constructor is used, which is why every use checks it.
     */
    TopMenuView topMenuView;
    //当前选中的桌台
    DeskInfoModel deskInfoModel;
    //当前选中的预定
    DeskReserveModel deskReserveModel;

    /**
     * Constructing with a menu hands this instance to InputScannerManager and NFCReadManager as
     * their listener, so scans reach onScannerResult and card reads reach onNFCData.
     */
    public OrderProductPayFragment(TopMenuView topMenuView) {
        this.topMenuView = topMenuView;
        //注册扫码监听
        InputScannerManager.getInstance().setOnBaseScanListener(this);
        NFCReadManager.getInstance().setOnBaseNFCReadListener(this);
    }

    /**
     * Leaves topMenuView null and registers no scan or NFC listener.
     */
    public OrderProductPayFragment() {
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_order_product_pay;
    }

    /**
     * The wiring order matters. Each view gets its activity before changeBusiModel hands the views
     * to the cart controller. The product list learns the desk-business flag inside
     * changeBusiModel before refreshData loads it. updateInfo runs last to push the held desk or
     * reservation.
     */
    @Override
    protected void initView() {
        rightFlow = (Flow) findViewById(R.id.rightFlow);
        fastTempProductView = (FastTempProductAction) findViewById(R.id.fastTempProductView);
        cartListView = (CartListView) findViewById(R.id.cartListView);

        keyboardView = (FyKeyboardView) findViewById(R.id.keyboardView);
        if (keyboardView != null) {
            // Whether the keyboard starts visible follows the product configuration default.
            keyboardView.showView(SSAppConfig.getProductConfig().isDefaultShowKeyboard());
        }
        orderPayView = (OrderPayView) findViewById(R.id.orderPayView);
        productGroupListView = (ProductGroupListView) findViewById(R.id.productGroupListView);
        cartBottomView = (CartBottomView) findViewById(R.id.cartBottomView);

        if (topMenuView != null) {
            topMenuView.setKeyboardView(keyboardView, true);
            if (productGroupListView != null) {
                productGroupListView.setTopMenuView(topMenuView);
            }
        }
        // A changed order from the pay view is handed to the cart list. When an order is over, the
        // cart controller's cache is cleared so the next order starts empty.
        orderPayView.setOnOrderChangeListener(new OnOrderChangeListener() {
            @Override
            public void onOrderChange(OrderModel orderModel) {
                cartListView.setNewOrderModel(orderModel);
            }

            @Override
            public void onOrderOver(OrderModel orderModel) {
                if (cartListView.getViewCtrl() != null) {
                    cartListView.getViewCtrl().clearCache();
                }
            }
        });
        cartBottomView.setActivity(getMainActivity());
        cartListView.setActivity(getMainActivity());
        orderPayView.setActivity(getMainActivity());
        if (productGroupListView != null) {
            productGroupListView.setActivity(getMainActivity());
            productGroupListView.initBusiModel();
        }
        // The no-argument overload clears the cached cart and pay data, so opening the screen
        // starts from a cleared state.
        changeBusiModel();
        if (productGroupListView != null) {
            productGroupListView.refreshData();
        }
        updateInfo();
    }

    /**
     * Runs when the fragment is shown again. It reattaches the top menu to the product list,
     * reloads product data and pushes the held desk or reservation, without clearing the cart.
     */
    @Override
    public void changeShow() {
        super.changeShow();
        if (topMenuView != null && productGroupListView != null) {
            productGroupListView.setTopMenuView(topMenuView);
        }
        if (productGroupListView != null) {
            productGroupListView.refreshData();
        }
        updateInfo();
    }

    /**
     * Passes the hidden flag to the cart controller. onScannerResult reads isHidden on its own to
     * choose the blind-scan path.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().setViewHidde(hidden);
        }
    }

    /**
     * The desk and reservation selections exclude each other, so setting one clears the other.
     * Neither setter refreshes any view, so updateInfo or changeShow must follow.
     */
    public void setDeskInfoModel(DeskInfoModel deskInfoModel) {
        this.deskInfoModel = deskInfoModel;
        this.deskReserveModel = null;
    }

    public void setDeskReserveModel(DeskReserveModel deskReserveModel) {
        this.deskReserveModel = deskReserveModel;
        this.deskInfoModel = null;
    }

    /**
     * Handles bus messages on the main thread. A message that matches no case goes to the default
     * branch, which forwards it to the product list, the quick temp-product view and the cart
     * controller.
     */
    @Override
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        switch (message.what) {
            //业务模式切换
            case MessageType.LOGIN:
                // LOGIN rebuilds the business views with false, so the current cart and pay cache
                // survive the switch, unlike the clearing done from initView.
                changeBusiModel(false);
                break;
            case MessageType.APP_CALC_ORDER:
                onCalcEnd();
                break;
            case MessageType.SHOP_CART:
                updateShopCart((ShopCartMessage) message);
                break;
            //副屏小费数据修改
            case MessageType.PRESENTATION_TIP_CHANGE:
                // Tip changes made on the secondary display are ignored until the pay view exists.
                // The instanceof check skips a message of another class that carries this type.
                if (orderPayView != null && message instanceof PresentationTipMessage) {
                    PresentationTipMessage msg = (PresentationTipMessage) message;
                    XLog.d("[主屏小费] 收到副屏小费变更 tipData=" + msg.tipData + " customAmt=" + msg.customAmt);
                    orderPayView.onPresentationTipChanged(msg.tipData, msg.customAmt, msg.confirmAfterChange);
                }
                break;
            //副屏签名确认完成
            case MessageType.PRESENTATION_SIGNATURE_DONE:
                if (orderPayView != null && message instanceof ModelMessage) {
                    // The model is cast to String. An empty value means no signature came back,
                    // which the log line records as hasSignature false.
                    String signatureBase64 = (String) ((ModelMessage) message).model;
                    XLog.d("[主屏小费] 收到副屏确认完成 hasSignature=" + !TextUtils.isEmpty(signatureBase64));
                    orderPayView.onPresentationSignatureDone(signatureBase64);
                }
                break;
            //POS机中断交易
            case MessageType.POS_PAY_INTERRUPTED:
                if (orderPayView != null && message instanceof ModelMessage) {
                    Object model = ((ModelMessage) message).model;
                    if (model instanceof OrderModel) {
                        orderPayView.onPosPayInterrupted((OrderModel) model);
                    }
                }
                break;
            //副屏选择小票类型后确认
            case MessageType.PRESENTATION_TICKET_CONFIRM:
                if (message instanceof TicketTypeMessage) {
                    onPresentationTicketConfirm((TicketTypeMessage) message);
                }
                break;
            case MessageType.ORDER_DIS_CHANGE:
                // When the pay view is visible it takes the changed TableCacheModel directly.
                // Otherwise the temporary order for the table's third order number is fetched from
                // DeskStateManager and passed back through updateOrderModel with true.
                ModelMessage message1 = (ModelMessage) message;
                boolean payVis = orderPayView != null && orderPayView.getVisibility() == View.VISIBLE;
                if (payVis) {
                    orderPayView.updateOderDis((TableCacheModel) message1.model);
                } else {
                    OrderModel orderModel = DeskStateManager.getInstance().getTempOrder(((TableCacheModel) message1.model).getThirdOrderNo());
                    DeskStateManager.getInstance().updateOrderModel(orderModel, true);
                }
                break;
            case MessageType.PRESENTATION_VIP_INFO_SHOW:
                refreshMemberInfoModel();
                break;
            case MessageType.CONFIG_CHANGE:
            case MessageType.WX_SUPPORT_FACE_PAY:
                //参数更新后 界面重新适配布局
                updateConfig();
                break;
            // Totals are recalculated only while the pay view is visible; when it is hidden this
            // message does nothing.
            case MessageType.ORDER_REFRESH_ALL_CALC_AMT:
                if (orderPayView != null && orderPayView.getVisibility() == View.VISIBLE) {
                    orderPayView.refreshAllCalcAmt(true);
                }
                break;
            default:
                if (productGroupListView != null) {
                    productGroupListView.onEventMainThread(message);
                }
                if (fastTempProductView != null) {
                    fastTempProductView.onEventMainThread(message);
                }
                if (cartListView != null && cartListView.getViewCtrl() != null) {
                    cartListView.getViewCtrl().onEventMainThread(message);
                }
                break;
        }
    }

    //副屏选择小票类型后的处理
    private void onPresentationTicketConfirm(TicketTypeMessage message) {
        // A ticketType of 2 emails the ticket to message.email and 1 prints it; any other value,
        // or a null order, does nothing. Printing uses OrderUtils.copyOrderModel, so the print job
        // gets its own instance rather than the one carried by the message.
        OrderModel orderModel = message.orderModel;
        if (orderModel == null) {
            return;
        }
        if (message.ticketType == 2) {
            //邮箱发送电子小票
            PrintManager.getInstance().toEmailOrder(orderModel, message.email);
        } else if (message.ticketType == 1) {
            //深拷贝一份订单模型再打印
            orderModel = OrderUtils.copyOrderModel(orderModel);
            PrintManager.getInstance().printTicket(orderModel, 1, false, true);
        }
    }

    /**
     * Pushes a configuration change to each child view that exists so it can re-adapt its layout.
     * The pay view and keyboard are not included.
     */
    protected void updateConfig() {
        if (productGroupListView != null) {
            productGroupListView.updateConfig();
        }
        if (cartListView != null) {
            cartListView.updateConfig();
        }
        if (cartBottomView != null) {
            cartBottomView.updateConfig();
        }
        if (topMenuView != null) {
            topMenuView.updateConfig();
        }
        if (fastTempProductView != null) {
            fastTempProductView.updateConfig();
        }
    }

    /**
     * Copies the member currently held by the pay view into the cart's member panel, which may not
     * exist depending on the cart controller.
     */
    protected void refreshMemberInfoModel() {
        if (cartListView != null && cartListView.getViewCtrl() != null && cartListView.getViewCtrl().getMemberCartView() != null) {
            cartListView.getViewCtrl().getMemberCartView().setMemberInfoModel(orderPayView.getMemberInfoModel());
        }
    }

    /**
     * Called after an app-side order calculation finishes, so that the cart controller runs its
     * onOrderCalcEnd handling.
     */
    protected void onCalcEnd() {
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().onOrderCalcEnd();
        }
    }

    /**
     * Only cart messages for the order-product scene are handled; any other scene returns at once.
     * The product list, cart controller, pay view and quick temp-product view are all updated from
     * the same message.
     */
    protected void updateShopCart(ShopCartMessage msg) {
        if (AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES != msg.sceneType) {
            return;
        }
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            if (productGroupListView != null) {
                productGroupListView.onMessageUpdateProduct(msg);
            }
            cartListView.getViewCtrl().updateShopCart();
            // The list scrolls to msg.index only when new products are not configured to go first
            // and the message names a product. With add-first enabled, the list stays where it is.
            if (!SSAppConfig.getProductConfig().isNewProductAddFirst()) {
                if (msg.productModel != null) {
                    cartListView.getViewCtrl().smoothScrollToPosition(msg.index);
                }
            }
        }
        if (orderPayView != null) {
            orderPayView.updateShopCart();
        }
        if (fastTempProductView != null) {
            fastTempProductView.onMessageUpdateProduct(msg);
        }
    }

    public void changeBusiModel() {
        //默认清除掉缓存数据
        changeBusiModel(true);
    }

    /**
     * Returns early until initView has found cartListView. It switches the product list and cart
     * views to desk or non-desk mode from LMAppConfig.isDeskBusi, hands the other views to the
     * cart controller, resets it to the product UI and registers it with AppViewManager. The cache
     * is cleared only when isClearCache is true.
     */
    public void changeBusiModel(boolean isClearCache) {
        if (cartListView == null) {
            return;
        }
        //餐饮
        if (productGroupListView != null) {
            productGroupListView.setDeskBusiOrder(LMAppConfig.isDeskBusi);
        }
        cartListView.changeBusiView();
        cartBottomView.changeBusiView();
        cartListView.getViewCtrl().setOtherView(topMenuView, orderPayView, cartBottomView, productGroupListView);
        cartListView.getViewCtrl().showProductUI(false);
        AppViewManager.getInstance().setCartBaseViewCtrl(cartListView.getViewCtrl());
        if (isClearCache) {
            clearCache();
        }
    }

    /**
     * The product list receives only the desk, while the cart receives both the desk and the
     * reservation. After either setter, one of the two is null.
     */
    public void updateInfo() {
        if (productGroupListView != null) {
            productGroupListView.setSelectDeskInfo(deskInfoModel);
        }
        if (cartListView != null) {
            cartListView.setSelectDeskInfo(deskInfoModel, deskReserveModel);
        }
    }

    /**
     * Clears the cart and pay caches, resets the cashier without the flag, turns off
     * ignoreDepositAmt on the shared ShopCartManager, and then lets the cart controller return to
     * its home state.
     */
    public void goHome() {
        clearCache();
        DeskActionWorkManager.getInstance().resetCashier(false);
        ShopCartManager.getInstance().ignoreDepositAmt = false;
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().goHome();
        }
    }

    private void clearCache() {
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().clearCache();
        }
        if (orderPayView != null) {
            orderPayView.clearCache();
        }
    }

    /**
     * Gate for both scanner and NFC input. Empty input, uninitialised cart views and an open
     * dialog are rejected with at most a log line. A lock on InputScannerManager, such as the one
     * queryMemberInfo sets during a member lookup, is rejected with a toast.
     */
    private boolean isCanScan(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (cartListView == null || cartListView.getViewCtrl() == null) {
            //视图未初始化
            return false;
        }
        if (ActivityManager.getInstance().isShowDialog()) {
            XLog.d(" isShowDialog=true 拦截扫码内容：" + result);
            return false;
        }
        if (InputScannerManager.getInstance().isLock()) {
            String toast = I18nUtils.getString(R.string.you_ding_dan_zhi_fu_zhong_dqie_wu_zhong_fu_sao_ma_i);
            AppInfoUtils.toast(toast);
            XLog.d(toast + " 拦截扫码内容：" + result);
            return false;
        }
        return true;
    }

    /**
     * NFC data goes through the same gate as scans but is used only for quick member-card payment.
     * It is used only when cart member pay is enabled and is dropped otherwise.
     */
    @Override
    public void onNFCData(String result) {
        if (!isCanScan(result)) {
            return;
        }
        XLog.d(TAG + " onNFCData 扫描到的条码信息=" + result);
        //快捷扫会员卡支付
        if (SSAppConfig.getGeneralConfig().isEnableCartMemberPay()) {
            orderPayView.startFastOrderPay(result);
        }
    }

    /**
     * Each stage returns as soon as it claims the code, so the order sets priority. The stages run
     * as barcode conversion, order-pay codes, desk switching, blind scan when hidden, product
     * lookup, pay code or member payment, then blind scan and the no-product path.
     */
    @Override
    public void onScannerResult(String result) {
        // The hidden state is read once at the start. When the fragment is hidden, barcode
        // conversion and product lookup are skipped and the code goes to blindScanWork with true.
        boolean isHiddenNoShow = isHidden();
        XLog.i(TAG + " 处理扫描到的条码信息 " + result + " 开启盲扫=" + SSAppConfig.getGeneralConfig().isEnableIndexMoreScan());
        if (!isCanScan(result)) {
            return;
        }
        if (!isHiddenNoShow) {
            // A claimed code is converted asynchronously and then re-enters this method with the
            // converted value.
            if (queryWangYiBarcode(result)) {
                return;
            }
        }
        if (isScanOrderPay(result)) {
            return;
        }
        // Desk switching is tried only in desk business while the heavy table list is active. A
        // table code that names a free desk is not claimed and falls through.
        if (LMAppConfig.isDeskBusi && DeskActionWorkManager.getInstance().isHeavyTableList()) {
            //扫描台位码或订单码后切换桌台
            if (isTableSeatNo(result)) {
                return;
            } else if (isHeavyOrderId(result)) {
                return;
            }
        }
        if (isHiddenNoShow) {
            //需要处理盲扫
            blindScanWork(true, result);
            return;
        }
        //清除固定码
        PayQueryManager.getInstance().setPrePayScanCode(null);
        //支付界面可见时不查询商品
        if (!isShowOrderPayView()) {
            //零售业务下优先查询商品
            if (SettingConst.isRetailApp) {
                //查询主清单和临时清单
                if (ActivityManager.getInstance().queryProductAdd(result)) {
                    return;
                }
                // Retail apps check the main list before the pre-list, and other apps use the
                // reverse order below. A code present in both lists therefore resolves differently
                // depending on the app type.
                if (ActivityManager.getInstance().queryPreProductAdd(result)) {
                    return;
                }
            } else {
                //查询主清单和临时清单
                if (ActivityManager.getInstance().queryPreProductAdd(result)) {
                    return;
                }
                if (ActivityManager.getInstance().queryProductAdd(result)) {
                    return;
                }
            }
        }

        // A recognised payment code goes to the cart's fast pay when cart pay is enabled. Canteen
        // accounts with member pay enabled treat any other code as a member code.
        if (StringHelp.isPayCode(result) && SSAppConfig.getGeneralConfig().isEnableCartPay()) {
            cartListView.getViewCtrl().fastOrderPay("scte", result);
        } else if (LoginCtrl.getInstance().getUserModel().isCanteenBusi() && SSAppConfig.getGeneralConfig().isEnableCartMemberPay()) {
            //快捷扫会员卡支付
            orderPayView.startFastOrderPay(result);
        } else {
            // The visible-screen blind scan runs only after the product and pay-code stages have
            // failed. If it does not claim the code, a visible pay view ends the call silently.
            // Otherwise the no-product voice plays, the add-product UI may take over, and as a
            // last step a toast appears while the fragment is attached.
            if (blindScanWork(false, result)) {
                return;
            } else {
                if (isShowOrderPayView()) {
                    return;
                }
                VoiceSpeaker.getInstance().speakNoProduct();
                if (ActivityManager.getInstance().showAddProductUI(result)) {
                    return;
                }
                if (isAdded()) {
                    toast(R.string.no_barcode_product);
                }
            }
        }
    }

    /***
     * 是否是旺壹POS，解析二维码获取小票码
     */
    private boolean queryWangYiBarcode(String result) {
        // Applies only to accounts flagged isWangYiPos. The code must start with one of two fixed
        // prefixes that differ only in scheme, and the remainder is sent to jdeGetBarCodeInfo.
        // True is returned as soon as the request is sent, so the original code is consumed even
        // if the lookup later fails or finds nothing.
        if (!LoginCtrl.getInstance().getUserModel().isWangYiPos()) {
            return false;
        }
        String urlPrefix1 = "https://barcode.example/?c=";
        String urlPrefix2 = "http://barcode.example/?c=";
        String urlPrefix;
        if (result.startsWith(urlPrefix1)) {
            urlPrefix = urlPrefix1;
        } else if (result.startsWith(urlPrefix2)) {
            urlPrefix = urlPrefix2;
        } else {
            return false;
        }
        //解析后生成小票码
        String bcNo = result.substring(urlPrefix.length());

        DataManager.getInstance().jdeGetBarCodeInfo(bcNo, new OnDataListener<String>() {
            @Override
            public void callBack(HttpStatus<String> status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                if (TextUtils.isEmpty(status.obj)) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.no_barcode_product));
                    return;
                }
                XLog.i(TAG + "【旺壹POS条码转换】bcNo=" + bcNo + " litm=" + status.obj);
                // Feeds the returned code back through the whole scanner pipeline, including
                // isCanScan.
                onScannerResult(status.obj);
            }
        });
        return true;
    }

    //是否是桌号，扫描后自动切换桌台
    private boolean isTableSeatNo(String result) {
        // The scanned text is parsed as a query string. Both shopId and seatNo must be present and
        // shopId must equal LMAppConfig.shopId, so a table code from another shop falls through to
        // later stages.
        HttpQueryModel httpQueryModel = new HttpQueryModel(result);
        if (httpQueryModel.getParams().isEmpty()) {
            return false;
        }
        String appShopId = (String) httpQueryModel.getParams().get("shopId");
        String seatNo = (String) httpQueryModel.getParams().get("seatNo");
        if (TextUtils.isEmpty(seatNo) || TextUtils.isEmpty(appShopId)) {
            return false;
        }
        if (!appShopId.equals(LMAppConfig.shopId)) {
            return false;
        }
        //通过台位信息找到对应的桌台
        DeskInfoModel deskInfoModelDB = SqliteProductManager.getInstance().findDeskInfoWithSeatNo(seatNo);
        XLog.d("isTableSeatNo 识别到桌台信息=" + deskInfoModelDB);
        if (deskInfoModelDB == null) {
            return false;
        }
        // A free desk is not selected, and the code is left for the next stages.
        if (deskInfoModelDB.isFreeStatus()) {
            return false;
        }
        DeskActionWorkManager.getInstance().selectDeskInfoModel(deskInfoModelDB);
        return true;
    }

    //是否是订单码，扫描后自动切换桌台
    private boolean isHeavyOrderId(String result) {
        //解码订单号
        String heavyOrderId = ConstHelps.decodeOrderBarCode(result);
        // The decoded order id is looked up in DeskStateManager as a desk action id, and a match
        // selects that desk.
        DeskInfoModel deskInfoModelDB = DeskStateManager.getInstance().getDeskInfoModelByActionId(heavyOrderId);
        XLog.d("isOrderNo 识别到订单信息=" + deskInfoModelDB);
        if (deskInfoModelDB == null) {
            return false;
        }
        DeskActionWorkManager.getInstance().selectDeskInfoModel(deskInfoModelDB);
        return true;
    }

    //任意扫条码会触发的一些工作
    private boolean blindScanWork(boolean isHiddenNoShow, String result) {
        // Returns true when the code is consumed. Customer-business accounts and a disabled
        // more-scan setting skip this method entirely. When hidden, only order and ticket codes
        // get real handling, but true is still returned so the caller stops. On a visible screen,
        // the scan type picks a coupon source, and an unmatched code with no current member is
        // tried for a member lookup.
        if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
            return false;
        }
        if (!SSAppConfig.getGeneralConfig().isEnableIndexMoreScan()) {
            //如果没有启用扫码多功能处理那就直接返回false
            return false;
        }
        if (isOrderWork(result)) {
            return true;
        }
        if (isHiddenNoShow) {
            return true;
        }
        // Types 1 to 8 each map to a source code passed as srcThirdPay, and types 2 and 8 also
        // allow link parsing first. For example, type 4 calls verityCoponWork with "1" and douyin
        // false. Any other type falls through to the member check.
        int scanCodeType = ActivityManager.getInstance().onScanCodeType(result);
        //按扫码类型验券
        switch (scanCodeType) {
            case 1:
                verityCoponWork(scanCodeType, "3", false, result);
                return true;
            case 2:
                verityCoponWork(scanCodeType, "7", true, result);
                return true;
            case 3:
                verityCoponWork(scanCodeType, "B", false, result);
                return true;
            case 4:
                verityCoponWork(scanCodeType, "1", false, result);
                return true;
            case 5:
                verityCoponWork(scanCodeType, "L", false, result);
                return true;
            case 6:
                verityCoponWork(scanCodeType, "M", false, result);
                return true;
            case 7:
                verityCoponWork(scanCodeType, "MC", false, result);
                return true;
            case 8:
                verityCoponWork(scanCodeType, "N", true, result);
                return true;
        }
        //不存在会员信息时扫描富友付款码自动查询会员信息
        if (AppCalcManager.getInstance().getMemberInfoModel() == null && StringHelp.isFyPayQrCode(result)) {
            queryMemberInfo(result);
            return true;
        }
        return false;
    }

    /****
     * 扫描到券码后的处理
     * @param douyin 是否需要先解析抖音链接再验券
     */
    private void verityCoponWork(int codeType, String srcThirdPay, boolean douyin, String code) {
        // If no pay type exists for srcThirdPay, the user is told to sync store data and no query
        // is sent.
        PayTypeModel payTypeModel = AppCouponManager.getInstance().getPayTypeWithSrcType(srcThirdPay);
        XLog.i(TAG + "【盲扫验券】 券码=" + code + " srcThirdPay=" + srcThirdPay + " payTypeModel=" + payTypeModel);
        if (payTypeModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.yan_quan_de_zhi_fu_fang_shi_xin_xi_bu_cun_zai_dqing_tong_bu_men_dian_shu_ju_huo_shou_quan_hou_zai_shi_i));
            return;
        }
        boolean preVerity = false;
        // When douyin is set and the code is a recognised link, the link is resolved remotely
        // first. This method is then called again with the resolved text and douyin false, so the
        // second pass goes straight to the coupon query. The loading dialog is dismissed here only
        // on failure.
        if (douyin && StringUtil.isDouyinUrl(code)) {
            //解析抖音优惠券
            ActivityManager.getInstance().showDialog();
            AppCouponManager.getInstance().douyinUrlParse(false, code, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    if (!status.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(status.msg);
                        return;
                    }
                    verityCoponWork(codeType, srcThirdPay, false, status.obj.toString());

                }
            });
            return;
        }
        // preVerity is true when the pay view is not showing or the fragment is hidden, which is
        // the ordering mode. It sets both the query flag and where the result goes.
        if (!isShowOrderPayView() || isHidden()) {
            //当前状态是点餐模式
            preVerity = true;
        }
        boolean finalPreVerity = preVerity;
        AppCouponManager.getInstance().payCouponProductQuery(true, preVerity, false, srcThirdPay, code, new OnDataListener<PayCouponListModel>() {
            @Override
            public void callBack(HttpStatus<PayCouponListModel> status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                // In ordering mode the coupon products open in a dialog tied to the cart's
                // selected desk, if there is one. Otherwise the pay view applies them against the
                // pay type found above.
                if (finalPreVerity) {
                    DeskInfoModel deskInfoModel = null;
                    if (cartListView != null && cartListView.getViewCtrl() != null && cartListView.getViewCtrl().getSelectDeskInfo() != null) {
                        deskInfoModel = cartListView.getViewCtrl().getSelectDeskInfo();
                    }
                    DialogUtils.showVerityCouponProduct(getMainActivity(), status.obj, deskInfoModel, LMAppConfig.isDeskBusi);
                } else {
                    orderPayView.onScanCouponListModel(payTypeModel, status.obj);
                }
            }
        });
    }

    /**
     * Locks the scanner before the request and unlocks it in the callback on every outcome, so
     * isCanScan rejects further scans while the lookup runs. Only the first returned member is
     * used, and it goes to the pay view's inputMemberResult with false.
     */
    private void queryMemberInfo(String authCode) {
        XLog.d(TAG + "【盲扫会员查询】 queryMemberInfo memberQr=" + authCode);
        //加锁 防止频繁扫码触发多次查询
        InputScannerManager.getInstance().setLock(true);
        InputMemberQueryParams params = new InputMemberQueryParams(authCode);
        params.isPayOrder = true;
        DataManager.getInstance().queryCustomerMultiPay(params, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> status) {
                InputScannerManager.getInstance().setLock(false);
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                if (status.obj == null || status.obj.size() == 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
                    return;
                }
                MemberInfoModel memberInfoModel = status.obj.get(0);
                orderPayView.inputMemberResult(false, memberInfoModel);

            }
        });
    }

    /**
     * The pay view counts as shown only when it exists and is VISIBLE; INVISIBLE and GONE both
     * count as not shown.
     */
    protected boolean isShowOrderPayView() {
        return orderPayView != null && orderPayView.getVisibility() == View.VISIBLE;
    }

    //扫描订单支付码
    private boolean isScanOrderPay(String result) {
        // Prefixes from AppConst.ORDER_PAY_PREFIX_LIST are tried in list order and the first match
        // wins. For example, "DMF123" with "DMF" in the list gives prefix "DMF" and orderNo "123".
        // Once a prefix matches, the method returns true whatever follows, including in desk
        // business where it only shows a toast.
        String orderPrefix = null;
        for (String prefix : AppConst.ORDER_PAY_PREFIX_LIST) {
            if (result.startsWith(prefix)) {
                orderPrefix = prefix;
                break;
            }
        }
        if (orderPrefix == null) {
            return false;
        }
        //去除前缀得到订单号内容
        String orderNo = result.replace(orderPrefix, "");

        // A DMF-prefixed code must resolve to a DMF order; other prefixes accept either kind of
        // order.
        boolean isDmfCode = "DMF".equals(orderPrefix);

        //重餐模式不支持扫码支付单
        if (LMAppConfig.isDeskBusi) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_qie_huan_dao_dian_can_mo_shi_zai_sao_ma));
            XLog.d(TAG + "【盲扫订单查询】 isScanOrderPay result=" + result + " orderPrefix=" + orderPrefix + " orderNo=" + orderNo + " 终止，重餐模式不支持");
            return true;
        }
        XLog.d(TAG + "【盲扫订单查询】 isScanOrderPay result=" + result + " orderPrefix=" + orderPrefix + " orderNo=" + orderNo);
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        ActivityManager.getInstance().showDialog();
        // The fetched order is rejected if it is missing, cancelled or done. A DMF order whose
        // getFtfPayReceiptStatus is "02" is refused with a toast; any other DMF order opens the
        // pay dialog, while non-DMF orders go through lightOrderPay.
        DataManager.getInstance().getOrderInfo(mqttOrderModel, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                ActivityManager.getInstance().dismissDialog();
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                OrderModel orderModel = status.obj;
                if (orderModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.face_pay_qr_invalid));
                    return;
                }
                if (orderModel.isCancelOrder()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_qu_xiao));
                    return;
                }
                if (orderModel.isDoneOrder()) {
                    //订单已完成
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_wan_cheng));
                    return;
                }
                if (isDmfCode && !orderModel.isDmfOrder()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.face_pay_qr_invalid));
                    return;
                }
                if (orderModel.isDmfOrder()) {
                    //当面付
                    if ("02".equals(orderModel.getFtfPayReceiptStatus())) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_mian_fu_ding_dan_qing_xian_jie_dan_hou_zhi_fu));
                        return;
                    }
                    DialogUtils.showOrderPayDialog(orderModel, null);
                } else {
                    //轻单支付
                    OrderDisManager.getInstance().lightOrderPay(orderModel, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus status) {
                            if (!status.success) {
                                AppInfoUtils.toast(status.msg);
                                return;
                            }
                            // After a light-order payment, the cart drops its desk and switches to
                            // the pay UI unless the pay view is already visible.
                            cartListView.getViewCtrl().setSelectDeskInfo(null);
                            if (!isShowOrderPayView()) {
                                cartListView.getViewCtrl().showPayUI(false);
                            }
                        }
                    });
                }
            }
        });
        return true;
    }

    // 扫描到的商品码为小票码时的处理
    public boolean isOrderWork(String result) {
        // Skipped while the pay view is showing on a visible fragment. Codes must be 8 to 20
        // characters long inclusive, so a 7-character code returns false at once. The local lookup
        // uses the reconverted third order number when there is one and the raw code otherwise. If
        // no usable local order is found, a deposit order number and then the third order number
        // are tried remotely.
        if (isShowOrderPayView() && !isHidden()) {
            return false;
        }
        if (result.length() < 8 || result.length() > 20) {
            return false;
        }
        //小票码逆转码
        String thirdOrderNo = ConstHelps.reconvertThirdOrderNo(result);
        String queryOrderNo = TextUtils.isEmpty(thirdOrderNo) ? result : thirdOrderNo;
        OrderModel simpleOrderModel = SqliteProductManager.getInstance().findSimpleOrder(queryOrderNo);
        XLog.d(TAG + "【盲扫本地订单查询】result=" + result + " orderNo=" + queryOrderNo + " model=" + simpleOrderModel);
        if (simpleOrderModel != null) {
            // Local handling needs a valid order number and an order that passes
            // isCanLightMoreWork. parseWithJSON then fills the model's lists from the stored JSON
            // before queryOrderWork reads them.
            if (simpleOrderModel.isVaildOrderNo() && OrderUtils.isCanLightMoreWork(simpleOrderModel)) {
                //获取数据库model转换模型中的列表
                simpleOrderModel.parseWithJSON();
                queryOrderWork(simpleOrderModel);
                //说明找到订单了 可以对订单进行对应操作了
                return true;
            }
        }

        String depositOrderNo = ConstHelps.decodeOrderNo(result, false);
        if (!TextUtils.isEmpty(depositOrderNo)) {
            //押金单
            XLog.d(TAG + "【盲扫本地订单查询】result=" + result + " depositOrderNo=" + depositOrderNo + " 押金单");
            queryOrderWork(depositOrderNo);
            return true;
        } else if (!TextUtils.isEmpty(thirdOrderNo)) {
            XLog.d(TAG + "【盲扫本地订单查询】result=" + result + " thirdOrderNo=" + thirdOrderNo);
            queryOrderWork(thirdOrderNo);
            return true;
        }
        return false;
    }

    /**
     * Cell orders and orders with a deposit need server data, so they are queried again by order
     * number. Other local orders are announced and sent to the call queue as done straight away.
     */
    private void queryOrderWork(OrderModel orderModel) {
        XLog.i(TAG + "【盲扫订单查询】 orderModel=" + orderModel);
        if (orderModel.isCellOrder() || orderModel.getDepositModel() != null) {
            //查询后台订单信息
            queryOrderWork(orderModel.getOrderNoStr());
        } else {
            //直接使用本地查询到的小票模型判断
            XLog.i(TAG + "【盲扫叫号】 orderModel=" + orderModel);
            //查询到订单直接语音播报订单号
            VoiceSpeaker.getInstance().orderDoneSpeaker(orderModel);
            //发送叫号完成队列
            NotifyOrderManager.getInstance().sendDoneOrder(orderModel);

            //短时间内重复扫码时取餐
            if (ClickUtils.isFastDoubleClick(2000)) {
                // Reached when ClickUtils.isFastDoubleClick(2000) reports a repeat within its 2000
                // ms window, so a quick second scan also tries to hand over the meal.
                placeMealOrder(orderModel);
            }
        }
    }

    /**
     * Fetches the order from the server behind a loading dialog, which is dismissed first in the
     * callback. Orders that fail OrderUtils.isCanLightMoreWork are ignored without a message.
     * Refundable deposits open the refund dialog, and cell orders are sent to orderHandle with
     * "1002".
     */
    private void queryOrderWork(String orderNo) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().queryThirdOrderInfo(orderNo, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                ActivityManager.getInstance().dismissDialog();
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    return;
                }
                OrderModel orderModel = status.obj;
                if (!OrderUtils.isCanLightMoreWork(orderModel)) {
                    // 如果订单信息不符合前面过滤，则不处理
                    return;
                }
                if (orderModel.isCanRefundDepositAmt()) {
                    XLog.i(TAG + "【盲扫退押金】 orderModel=" + orderModel);
                    DialogUtils.showRefundDepositAmtDialog(orderModel, null);

                } else if (orderModel.isCellOrder()) {
                    XLog.i(TAG + "【盲扫出餐】 orderModel=" + orderModel);
                    //发送出餐请求
                    DataManager.getInstance().orderHandle(orderModel, "1002", new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus status) {
                            //这里不判断叫号是否成功 一律修改叫号状态
                            VoiceSpeaker.getInstance().orderDoneSpeaker(orderModel);
                            // The local call-meal state is marked finished by order number in
                            // every case, keeping the local record in step with the announcement
                            // just played.
                            SqliteProductManager.getInstance().finishCallMealState(orderModel.getOrderNo());
                        }
                    });
                }
            }
        });
    }

    /**
     * Only the verify-coupon button is handled, and only outside desk business. The dialog is tied
     * to the pay view's light desk.
     */
    public void onTopMenuClick(View view) {
        if (orderPayView == null) {
            return;
        }
        if (view.getId() == R.id.verityCouponBtn) {
            if (LMAppConfig.isDeskBusi) {
                return;
            }
            //验券消费
            DialogUtils.showVerityCouponProduct(getMainActivity(), orderPayView.getLightDeskInfoModel(), false);
        }
    }

    /**
     * Plate scanning follows the activity lifecycle: it starts here and stops in onActivityStop.
     * Both do nothing before the cart views exist.
     */
    public void onActivityStart() {
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().startPlateScan();
        }
    }

    public void onActivityStop() {
        if (cartListView != null && cartListView.getViewCtrl() != null) {
            cartListView.getViewCtrl().stopPlateScan();
        }
    }

    /**
     * Persists the cart through its controller, and does nothing before the views are set up.
     */
    public void saveCacheCart() {
        if (cartListView == null || cartListView.getViewCtrl() == null) {
            return;
        }
        cartListView.getViewCtrl().saveCacheCart();

    }

    /**
     * Done orders are skipped. The take_meal_print preference decides whether a pickup ticket is
     * printed, and the take-meal preference must be true or nothing is sent. The handle request
     * uses "03". On success the meal is called by order number and a ticket may be printed, and
     * handleHttpError receives the status in every case.
     */
    private void placeMealOrder(OrderModel model) {
        if (model.isDoneOrder()) {
            return;
        }
        boolean needPrint = SharedPreferencesUtil.get("take_meal_print", false);
        boolean scanTakeMeal = SharedPreferencesUtil.get(" scan_take_meal", false);

        XLog.i(TAG + "【盲扫取餐】 orderModel=" + model + "needPrint: " + needPrint + " needFinish: " + scanTakeMeal);
        //取餐功能是否启用
        if (!scanTakeMeal) {
            return;
        }
        DataManager.getInstance().orderHandle(model, "03", new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success) {
                    //使用订单号呼叫号码
                    CallMealHelper.pickUpCallMeal(model.getOrderNo());
                    //如果启用打印取餐小票，在呼叫号码后打印一张取餐小票
                    if (needPrint) {
                        PrintManager.getInstance().printTicket(model, 1, false);
                    }
                }
                ActivityManager.getInstance().handleHttpError(status);
            }
        });
    }

}
