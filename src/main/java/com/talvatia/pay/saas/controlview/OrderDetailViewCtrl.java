/*
 * Drives the action bar of an order detail panel. It decides which order buttons are visible and
 * what they say, and turns their clicks into dialogs, DataManager requests and print jobs.
 * setModel is the entry point: a null order hides everything, an ErrorOrderModel switches to the
 * error layout, and otherwise updateBtnState picks one channel method by channel code and then
 * applies overrides that hide buttons for payable, grouped, split, deposit and offline-confirmed
 * orders. onClick works on a copy of the order. Results come back through updateOrderInfo, which
 * writes state fields into the shared model field, and through OnRefreshOrderInfoListener, which
 * asks the host to reload.
 */
package com.talvatia.pay.saas.controlview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.ErrorOrderPayAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AlertDialog;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.ChangePaymentMethodDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InvoiceSplitDialog;
import com.talvatia.pay.saas.dialog.OrderCreditPayDialog;
import com.talvatia.pay.saas.dialog.OrderProductSelectDialog;
import com.talvatia.pay.saas.dialog.OrderRefundDialog;
import com.talvatia.pay.saas.dialog.SelectOrderProductDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.ErrorOrderModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.task.JPInvoiceLabelTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CallMealHelper;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 功能：订单详情
 */
public class OrderDetailViewCtrl extends BaseCtrlView implements View.OnClickListener {
    /**
     * Buttons of the normal-order action bar. Each is bound in initView with this controller as
     * its click listener, so onClick tells them apart by view id. updateBtnState and the channel
     * methods rewrite their visibility, and for several of them their label, on every setModel
     * call with a normal order.
     */
    public TextView actionOrderTv, actionPayTv;
    public TextView changePayTypeTv;
    public TextView finishOrderTv;
    public TextView confirmOrderTv;
    public TextView cancelOrderTv;
    public TextView printOrderTv,creditPayTv;
    public TextView printCustomOrderTv;
    public TextView printBackTv;
    public TextView cancelExpressTv;
    public TextView printLabelTv;
    public TextView cancelAgreeTv;
    public TextView cancelRejectTv;
    public TextView orderInvoiceTv;
    public TextView antiCheckoutTv;
    public TextView orderRefundTv;
    public TextView refundDepositTv;
    public TextView addPointBtn;
    public TextView prepareOrder;
    /**
     * Button of the error-order layout that leads to errorUpdateInPayAmt. It lives next to
     * errorOrderRefundBtn, which leads to errorRefundAmt.
     */
    TextView  changleRealAmtBtn;
    ImageView speakBtn;
    TextView antiCheckoutBtn;
    /**
     * errorLayout and actionFlow are mutually exclusive containers. setModel shows errorLayout
     * only when an ErrorOrderModel is passed, shows actionFlow only for a normal order, and hides
     * both when the order is null.
     */
    View errorLayout;
    Flow actionFlow;
    ListView errorListView;
    /**
     * Adapter for the payment rows of an error order with several payments. initView creates it
     * once, and updateErrorInfo refills it with the related order list and the order's getPaySsn
     * value.
     */
    ErrorOrderPayAdapter errorAdapter;
    /**
     * Set together with model in setModel. A non-null value marks the shown order as an error
     * order. The error handlers read getRealPayAndDisAmt and getRemark from it without a null
     * check, so they depend on the error layout being visible only in that case.
     */
    ErrorOrderModel errorOrderModel;
    View errorBtnLayout;
    TextView errorOrderRefundBtn;
    TextView handleDishBtn;
    /**
     * The order currently shown. While it is null, onClick returns at once. Click handlers mostly
     * send a copy to the server, and updateOrderInfo later writes the copy's state fields back
     * here before the host is told to refresh.
     */
    OrderModel model;
    /**
     * Host callback used by all three notify methods. Each of them checks it for null, so without
     * a listener the requests still run but nothing reloads.
     */
    private OnRefreshOrderInfoListener onRefreshOrderInfoListener;
    /**
     * Recomputed only on the normal-order path of setModel and read only when the refund dialog
     * opens. A permission change therefore takes effect after the next setModel.
     */
    boolean canPartRefund; //是否支持部分退款
    boolean isScannerWork;
    /**
     * Decides whether the kitchen reprint button may show. updateBtnState resets it to the
     * opposite of SettingConst.isRetailApp before the channel switch, and the channel method for
     * code "15" forces it false. It is read only after the switch, and only when the order is
     * neither payable nor in a failed payment state.
     */
    private boolean printBack = true;
    /**
     * Set by channel methods that write their own confirm-button label. While it is true, the
     * generic label step after the channel switch keeps that label and only changes the
     * background. It is reset to false at the start of every updateBtnState.
     */
    boolean isStyleConfirmText = false;

    /**
     * Must be set before any action completes for refreshes to reach the host. A null value
     * silences every refresh notification.
     */
    public void setOnRefreshOrderInfoListener(OnRefreshOrderInfoListener onRefreshOrderInfoListener) {
        this.onRefreshOrderInfoListener = onRefreshOrderInfoListener;
    }

    /**
     * Binds every view, attaches this controller as the click listener of each button, and gives
     * the error adapter its refund listener. It ends with setModel(null, null), which hides the
     * action bar, the error layout and the speak button until a real order arrives.
     */
    @Override
    public void initView() {
        errorLayout = findViewById(R.id.errorLayout);
        actionFlow = findViewById(R.id.actionFlow);
        creditPayTv = findViewById(R.id.creditPayTv);
        orderRefundTv = findViewById(R.id.orderRefundTv);
        changePayTypeTv = findViewById(R.id.changePayTypeTv);
        refundDepositTv = findViewById(R.id.refundDepositTv);

        actionPayTv = findViewById(R.id.actionPayTv);
        finishOrderTv = findViewById(R.id.finishOrderTv);
        confirmOrderTv = findViewById(R.id.confirmOrderTv);
        cancelOrderTv = findViewById(R.id.cancelOrderTv);
        prepareOrder = findViewById(R.id.prepareOrder);
        cancelExpressTv = findViewById(R.id.cancelExpressTv);

        printOrderTv = findViewById(R.id.printOrderTv);
        printCustomOrderTv = findViewById(R.id.printCustomOrderTv);
        printBackTv = findViewById(R.id.printBackTv);
        actionOrderTv = findViewById(R.id.actionOrderTv);
        printLabelTv = findViewById(R.id.printLabelTv);

        cancelAgreeTv = findViewById(R.id.cancelAgreeTv);
        cancelRejectTv = findViewById(R.id.cancelRejectTv);
        orderInvoiceTv = findViewById(R.id.orderInvoiceTv);
        antiCheckoutTv = findViewById(R.id.antiCheckoutTv);

        speakBtn = findViewById(R.id.speakBtn);
        errorListView = findViewById(R.id.errorListView);
        // The adapter receives refundErrorOrderListener, so a refund started from one row of a
        // multi-payment error order reaches errorOrderRefundAmt with that row's ssn value.
        errorListView.setAdapter(errorAdapter = new ErrorOrderPayAdapter(activity));
        errorAdapter.setListener(refundErrorOrderListener);
        errorBtnLayout = findViewById(R.id.errorBtnLayout);
        errorOrderRefundBtn = findViewById(R.id.errorOrderRefundBtn);
        handleDishBtn = findViewById(R.id.handleDishBtn);
        changleRealAmtBtn= findViewById(R.id.changleRealAmtBtn);
        antiCheckoutBtn = findViewById(R.id.antiCheckoutBtn);
        errorOrderRefundBtn.setOnClickListener(this);
        handleDishBtn.setOnClickListener(this);
        changleRealAmtBtn.setOnClickListener(this);
        antiCheckoutBtn.setOnClickListener(this);
        speakBtn.setOnClickListener(this);

        creditPayTv.setOnClickListener(this);
        addPointBtn = findViewById(R.id.addPointBtn);
        addPointBtn.setOnClickListener(this);
        orderRefundTv.setOnClickListener(this);
        changePayTypeTv.setOnClickListener(this);
        refundDepositTv.setOnClickListener(this);
        actionPayTv.setOnClickListener(this);
        finishOrderTv.setOnClickListener(this);
        confirmOrderTv.setOnClickListener(this);
        cancelOrderTv.setOnClickListener(this);
        prepareOrder.setOnClickListener(this);
        cancelExpressTv.setOnClickListener(this);
        printOrderTv.setOnClickListener(this);
        printCustomOrderTv.setOnClickListener(this);
        printBackTv.setOnClickListener(this);
        actionOrderTv.setOnClickListener(this);
        printLabelTv.setOnClickListener(this);
        cancelAgreeTv.setOnClickListener(this);
        cancelRejectTv.setOnClickListener(this);
        orderInvoiceTv.setOnClickListener(this);
        antiCheckoutTv.setOnClickListener(this);

        // Storing two nulls also makes onClick ignore every tap until a real order is set.
        setModel(null, null);
    }

    /**
     * Stores both arguments, then picks one of three layouts. No order hides everything. An error
     * record shows the error layout through updateErrorInfo. Otherwise the action bar is shown
     * through updateBtnState. Both fields are replaced on each call, so passing a null error
     * record clears a previous one.
     */
    public void setModel(ErrorOrderModel errorOrderModel, OrderModel model) {
        this.errorOrderModel = errorOrderModel;
        this.model = model;
        if (model == null) {
            speakBtn.setVisibility(View.GONE);
            actionFlow.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            return;
        }

        // Checked only after the null-order test, so an error record paired with a null order
        // still hides everything.
        if (errorOrderModel != null) {
            // 是异常单
            speakBtn.setVisibility(View.GONE);
            actionFlow.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            updateErrorInfo();
            return;
        }

        // canPartRefund is refreshed only here, so while an error order is shown the field keeps
        // its previous value.
        canPartRefund = AppPermissionHelps.hasOrderPartRefund();
        actionFlow.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        updateBtnState();
    }

    /**
     * Chooses between two error views. Orders flagged isOrderTypeIsMorePay list each payment in
     * errorListView so each one can be refunded by itself, and the button row is hidden. All other
     * error orders show errorBtnLayout instead. The handleDishBtn label is picked by
     * isLessPayAmtOrderType, after which handleDishBtn and antiCheckoutBtn are set to GONE. The
     * remaining buttons of that layout keep their layout visibility.
     */
    private void updateErrorInfo() {
        if (errorOrderModel.isOrderTypeIsMorePay()) {
            errorBtnLayout.setVisibility(View.GONE);
            errorListView.setVisibility(View.VISIBLE);
            errorAdapter.setDataList(errorOrderModel.getOrderRelateList(), model.getPaySsn());
        } else {
            if (errorOrderModel.isLessPayAmtOrderType()) {
                handleDishBtn.setText(I18nUtils.getString(R.string.qu_tui_cai));
            } else {
                handleDishBtn.setText(I18nUtils.getString(R.string.day_order_handle_add));
            }
            handleDishBtn.setVisibility(View.GONE);
            antiCheckoutBtn.setVisibility(View.GONE);
            errorListView.setVisibility(View.GONE);
            errorBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 正常单处理按钮显示
     */
    private void updateBtnState() {
        // When the order allows refunds, the button's visibility is left to
        // AppPermissionHelps.viewCheckPermission with the permission code shown. Otherwise the
        // button is hidden. Later overrides for credit-pending, split-child and offline orders can
        // still hide it.
        if (model.isCanRefund()) {
            AppPermissionHelps.viewCheckPermission(orderRefundTv, "501123");
        } else {
            orderRefundTv.setVisibility(View.GONE);
        }

        // The deposit refund button shows only for a positive product deposit amount, so zero or a
        // negative value hides it. The split-child and offline overrides below can hide it again.
        if (model.getProductDepositAmt(true)>0) {
            refundDepositTv.setVisibility(View.VISIBLE);
        }else{
            refundDepositTv.setVisibility(View.GONE);
        }

        // Shown when AppViewManager.showInvoiceBtn accepts the order. The label switches on
        // isInvoicing between bu_kai_fa_piao and kai_fa_piao, but clicks always lead to the same
        // confirm dialog and handleInvoiceTicket.
        if (AppViewManager.showInvoiceBtn(model)) {
            orderInvoiceTv.setVisibility(View.VISIBLE);
            if (model.isInvoicing()) {
                orderInvoiceTv.setText(I18nUtils.getString(R.string.bu_kai_fa_piao));
            } else {
                orderInvoiceTv.setText(I18nUtils.getString(R.string.kai_fa_piao));
            }
        } else {
            orderInvoiceTv.setVisibility(View.GONE);
        }

        // The speak button replays a meal-code announcement, so an empty getSimleMealCode hides
        // it.
        if (!TextUtils.isEmpty(model.getSimleMealCode())) {
            speakBtn.setVisibility(View.VISIBLE);
        } else {
            speakBtn.setVisibility(View.GONE);
        }

        // The points ticket button needs all three conditions: a non-deposit order, a non-empty
        // member points URL from LMAppConfig, and the shop's isBtnShowPoint flag. Failing any one
        // of them hides it.
        if (!model.isDeposit() && !TextUtils.isEmpty(LMAppConfig.getMemberPointsURL(model))
                && SSAppConfig.getShopConfig().isBtnShowPoint()) {
            addPointBtn.setVisibility(View.VISIBLE);
        } else {
            addPointBtn.setVisibility(View.GONE);
        }

        // Reset before the channel switch. Only saasBtn can show changePayTypeTv again, and only
        // through the permission check.
        changePayTypeTv.setVisibility(View.GONE);
        isStyleConfirmText = false;

        // Starts from the app type and may be cleared by a channel method. It is consumed only in
        // the print block below.
        printBack = !SettingConst.isRetailApp;

        // Dispatches on the channel code string. Codes "00", "01" and "13" go to saasDmfBtn or
        // saasBtn depending on isDmfOrder, each listed code maps to its own method, and any other
        // code falls to commBtn. A null channel code makes this string switch throw
        // NullPointerException. Each method sets the state-driven buttons; the code after the
        // switch only adjusts labels or hides buttons.
        switch (model.getChannelType()) {
            case "00":
            case "01":
            case "13":
                if (model.isDmfOrder()) {
                    // 收银台
                    saasDmfBtn();
                } else {
                    saasBtn();
                }
                break;
            case "02":
                eleBtn();
                break;
            case "03":
            case "04":
            case "21":
                meituanBtn();
                break;
            case "05":
            case "06":
                fmBtn();
                break;
            case "09": //抖音
                douyinBtn();
                break;
            case "14": //奥米
                aomiBtn();
                break;
            case "15": //团购核销
                douyinHourBtn();
                break;
            case "16": //京东
                jdBtn();
                break;
            case "17": //美团闪购
                mtsgBtn();
                break;
            case "18": //KTVIP
                ktBtn();
                break;
            case "19":
                eleLsBtn();
                break;
            default:
                commBtn();
                break;
        }

        // Generic confirm label, applied only when the button ended up visible and no channel
        // method set its own label. For example, isFoodConfirmOut true gives yi_chu_can on
        // small_gray_btn, and false gives que_ren_chu_can on btn_round_style_bg. The background
        // follows isFoodConfirmOut even when a channel method kept its own text.
        if (confirmOrderTv.getVisibility() == View.VISIBLE) {
            if (!isStyleConfirmText) {
                confirmOrderTv.setText(I18nUtils.getString(model.isFoodConfirmOut() ? R.string.yi_chu_can : R.string.que_ren_chu_can));
            }
            confirmOrderTv.setBackgroundResource(model.isFoodConfirmOut() ? R.drawable.small_gray_btn : R.drawable.btn_round_style_bg);
        }

        // An order that can still be paid, or whose payment did not succeed, gets no print buttons
        // at all. Otherwise the kitchen reprint follows printBack, and the label button needs a
        // non-refund order with label products. The ticket button goes through a permission check,
        // and the custom ticket button follows the ticket config.
        if (model.isCanPay() || model.isPayNotSuccess()) {
            printBackTv.setVisibility(View.GONE);
            printOrderTv.setVisibility(View.GONE);
            printLabelTv.setVisibility(View.GONE);
            printCustomOrderTv.setVisibility(View.GONE);
        } else {
            printBackTv.setVisibility(printBack ? View.VISIBLE : View.GONE);
            printLabelTv.setVisibility(!model.isRefundOrder() && model.hasLabelProduct() ? View.VISIBLE : View.GONE);

            AppPermissionHelps.viewCheckPermission(printOrderTv, "501173");

            printCustomOrderTv.setVisibility(SSAppConfig.getTicketConfig().isCustomPrintInfo() ? View.VISIBLE : View.GONE);
        }

        // A credit-pay-pending order trades its refund and action buttons for the credit pay
        // button. The click handler still refuses credit pay until the order is done.
        if(model.isCreditPayWait()){
            orderRefundTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
            creditPayTv.setVisibility(View.VISIBLE);
        }else{
            creditPayTv.setVisibility(View.GONE);
        }

        // This block and the ones after it run after the channel method, so they override whatever
        // it showed. A group child keeps none of the print, anti-checkout, change-pay, pay,
        // finish, express-cancel, confirm, cancel, points or action buttons.
        if(model.isGroupChild()) {

            printBackTv.setVisibility(View.GONE);
            printOrderTv.setVisibility(View.GONE);
            printLabelTv.setVisibility(View.GONE);
            printCustomOrderTv.setVisibility(View.GONE);
            antiCheckoutTv.setVisibility(View.GONE);
            changePayTypeTv.setVisibility(View.GONE);
            actionPayTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);

            cancelExpressTv.setVisibility(View.GONE);

            confirmOrderTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);

            addPointBtn.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }

        // A child order of a split bill is cut back further. Refund, deposit, invoice, speak,
        // prepare, agree and reject buttons also go, leaving printOrderTv as the only button this
        // method can still show.
        if (model.isBillSplit() && model.isChildOrder()) {
            antiCheckoutTv.setVisibility(View.GONE);
            changePayTypeTv.setVisibility(View.GONE);
            actionPayTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);

            cancelExpressTv.setVisibility(View.GONE);

            confirmOrderTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);

            cancelAgreeTv.setVisibility(View.GONE);
            cancelRejectTv.setVisibility(View.GONE);
            addPointBtn.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);

            creditPayTv.setVisibility(View.GONE);
            orderRefundTv.setVisibility(View.GONE);
            refundDepositTv.setVisibility(View.GONE);
            printBackTv.setVisibility(View.GONE);
            printCustomOrderTv.setVisibility(View.GONE);
            printLabelTv.setVisibility(View.GONE);
            prepareOrder.setVisibility(View.GONE);
            speakBtn.setVisibility(View.GONE);
            orderInvoiceTv.setVisibility(View.GONE);
        }

        // Deposit orders never offer anti-checkout, label printing or kitchen reprint, whatever
        // the channel method chose.
        if (model.isDeposit()) {
            antiCheckoutTv.setVisibility(View.GONE);
            printLabelTv.setVisibility(View.GONE);
            printBackTv.setVisibility(View.GONE);
        }

        // An order whose meal confirmation happened offline keeps only the four print buttons.
        // Every action, refund, deposit, invoice, prepare and speak button is hidden.
        if (model.isMealConfirmOffline()) {
            antiCheckoutTv.setVisibility(View.GONE);
            changePayTypeTv.setVisibility(View.GONE);
            actionPayTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);

            cancelExpressTv.setVisibility(View.GONE);

            confirmOrderTv.setVisibility(View.GONE);
            cancelOrderTv.setVisibility(View.GONE);

            cancelAgreeTv.setVisibility(View.GONE);
            cancelRejectTv.setVisibility(View.GONE);
            addPointBtn.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);

            creditPayTv.setVisibility(View.GONE);
            orderRefundTv.setVisibility(View.GONE);
            refundDepositTv.setVisibility(View.GONE);
            orderInvoiceTv.setVisibility(View.GONE);
            prepareOrder.setVisibility(View.GONE);
            speakBtn.setVisibility(View.GONE);
        }
    }

    /*********************************************************************************
     * 各个渠道的按钮显示逻辑
     ********************************************************************************/

    /**
     * SaaS订单
     */
    private void saasBtn() {
        // Buttons for the orders of codes "00", "01" and "13" that are not Dmf orders. The finish
        // label, anti-checkout and change-pay-type are decided first. Then every state button is
        // hidden and turned back on by order state. For example, state "03" on a self-delivered
        // cell order shows actionOrderTv labelled day_order_delivery together with finishOrderTv.
        // State "02" shows only actionOrderTv labelled day_order_action_order.
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_finish_delivery));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }
        // The permission check runs only when isCanAntiCheckout already made the button visible,
        // so a button hidden by the order stays hidden.
        antiCheckoutTv.setVisibility(model.isCanAntiCheckout() ? View.VISIBLE : View.GONE);
        if (antiCheckoutTv.getVisibility() == View.VISIBLE) {
            AppPermissionHelps.viewCheckPermission(antiCheckoutTv, "501122");
        }

        // Change-pay-type needs both a channel in FyChannels and an order state in
        // canRefundStates. Otherwise it stays hidden from the reset in updateBtnState.
        if (DataConstants.ChannelType.FyChannels.contains(model.getChannelType()) && DataConstants.OrderStatus.canRefundStates.contains(model.getOrderState())) {
            AppPermissionHelps.viewCheckPermission(changePayTypeTv, "501404");
        }

        // Everything state-driven is hidden first, so the switch below only has to turn buttons
        // on. States other than "02", "03" and "04" leave all of them hidden.
        confirmOrderTv.setVisibility(View.GONE);
        cancelExpressTv.setVisibility(View.GONE);

        cancelAgreeTv.setVisibility(View.GONE);
        cancelRejectTv.setVisibility(View.GONE);

        finishOrderTv.setVisibility(View.GONE);
        actionOrderTv.setVisibility(View.GONE);
        cancelOrderTv.setVisibility(View.GONE);

        actionPayTv.setVisibility(View.GONE);
        switch (model.getOrderState()) {
            case "02":
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                finishOrderTv.setVisibility(View.GONE);
                break;
            case "03":
                if (model.isCellOrder()) {
                    if (isSelfCell) {
                        actionOrderTv.setText(I18nUtils.getString(R.string.day_order_delivery));
                    } else {
                        actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                    }
                    actionOrderTv.setVisibility(View.VISIBLE);
                }
                finishOrderTv.setVisibility(View.VISIBLE);
                break;
            case "04":
                // In state "04", express cancel shows when isCanExpressCancel is true. A
                // self-delivered order shows it together with finishOrderTv regardless of that
                // flag.
                if (model.isCanExpressCancel()) {
                    cancelExpressTv.setVisibility(View.VISIBLE);
                }
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                    cancelExpressTv.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The pay button needs a payable order that is not a heavy order, in any state.
        if (!model.isHeavyOrder() && model.isCanPay()) {
            actionPayTv.setVisibility(View.VISIBLE);
        }

        // When isXiaoChengXuApplyRefund holds, finish and action are hidden. Agree and reject show
        // only when the logged-in user's isOrderRefundAudit is false, and an order already in
        // isRefundWaitAudit hides them again.
        if (model.isXiaoChengXuApplyRefund()) {
            //小程序有申请退款
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);

            if (!LoginCtrl.getInstance().getUserModel().isOrderRefundAudit()) {
                cancelRejectTv.setVisibility(View.VISIBLE);
                cancelAgreeTv.setVisibility(View.VISIBLE);
            }
        }
        if (model.isRefundWaitAudit()) {
            cancelRejectTv.setVisibility(View.GONE);
            cancelAgreeTv.setVisibility(View.GONE);
        }
    }

    /**
     * 收银台订单处理
     */
    private void saasDmfBtn() {
        model.isSelfCellOrder();

        // The receipt status from getFtfPayReceiptStatus takes priority, and an empty one falls
        // back to the order state. onActionOrder applies the same rule to Dmf orders, so the label
        // shown and the request sent agree.
        String orderState = model.getFtfPayReceiptStatus();
        if (TextUtils.isEmpty(orderState)) {
            orderState = model.getOrderState();
        }

        // All buttons are hidden first, and the switch below turns on at most two of them.
        finishOrderTv.setVisibility(View.GONE); //完成
        antiCheckoutTv.setVisibility(View.GONE); //反结账
        changePayTypeTv.setVisibility(View.GONE); //改变付款方式

        confirmOrderTv.setVisibility(View.GONE); //出餐完成
        cancelExpressTv.setVisibility(View.GONE); // 取消配送

        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        finishOrderTv.setVisibility(View.GONE); //完成订单
        actionOrderTv.setVisibility(View.GONE); //接单
        cancelOrderTv.setVisibility(View.GONE);//取消订单

        actionPayTv.setVisibility(View.GONE); //支付

        // The guard reads the raw order state, while the switch reads the possibly substituted
        // receipt status. Order state "00" shows nothing even with receipt status "02". Order
        // state "03" with receipt status "02" shows accept and cancel. Statuses "01", "77" and
        // "88" also show nothing, and any unlisted status shows pay only when isCanPay.
        if (!"00".equals(model.getOrderState())) {
            switch (orderState) {
                case "01":
                case "77":
                case "88":
                    break;
                case "02":
                    // 显示接单、取消订单
                    actionOrderTv.setVisibility(View.VISIBLE);
                    cancelOrderTv.setVisibility(View.VISIBLE);
                    actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                    break;
                case "04":
                    finishOrderTv.setVisibility(View.VISIBLE);//完成
                    break;
                default:
                    // 显示待支付
                    if (model.isCanPay()) {
                        actionPayTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * 饿了么按钮
     */
    private void eleBtn() {
        // Buttons for code "02". The finish button always reads day_order_confirm_receive. Cancel
        // is visible by default and hidden only for states outside "01" to "04". State "02" shows
        // accept and confirm. State "03" shows the action button labelled day_order_call_delivery
        // plus confirm. State "04" shows finish plus confirm.
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));

        cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "03":
                // 已接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                actionOrderTv.setVisibility(View.VISIBLE);
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "04":
                // 配送中
                actionOrderTv.setVisibility(View.GONE); //接单
                finishOrderTv.setVisibility(View.VISIBLE);
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            default:
                cancelOrderTv.setVisibility(View.GONE);//取消订单
                actionOrderTv.setVisibility(View.GONE); //接单
                break;
        }

        // A customer cancel request shows agree and reject and hides finish and action. This
        // method leaves cancelOrderTv as the state switch set it.
        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for code "09". The finish label depends on the order being both self-delivered and a
     * cell order. States "02" and "03" show the action button and confirm. State "04" shows
     * confirm, plus finish only for self-delivered orders. A customer cancel request replaces
     * cancel, finish and action with agree and reject.
     */
    private void douyinBtn() {
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "03":
                // 已接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                actionOrderTv.setVisibility(View.VISIBLE);
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "04":
                // 配送中
                actionOrderTv.setVisibility(View.GONE); //接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    finishOrderTv.setVisibility(View.GONE);
                }
                break;
            default:
                cancelOrderTv.setVisibility(View.GONE);//取消订单
                actionOrderTv.setVisibility(View.GONE); //接单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for code "15". Kitchen reprint is disabled through printBack. Cancel is hidden by
     * default and shown only in state "02", next to accept. In state "03" the action button,
     * labelled day_order_call_delivery, shows only when getExpressState equals "0", and confirm
     * shows as well. A customer cancel request adds agree and reject without hiding anything else.
     */
    private void douyinHourBtn() {
        printBack = false;

        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成

        cancelOrderTv.setVisibility(View.GONE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.GONE);
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));

                cancelOrderTv.setVisibility(View.VISIBLE);
                break;
            case "03":
                // 已接单
                if ("0".equals(model.getExpressState())) {
                    actionOrderTv.setVisibility(View.VISIBLE);
                } else {
                    actionOrderTv.setVisibility(View.GONE);
                }
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "04":
                // 配送中
                actionOrderTv.setVisibility(View.GONE); //接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            default:
                actionOrderTv.setVisibility(View.GONE); //接单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单
        }

        // Marks the confirm label as channel-specific, so updateBtnState keeps jian_huo_wan_cheng
        // or shang_bao_jian_huo_wan_cheng and only chooses the background.
        isStyleConfirmText = true;
        confirmOrderTv.setText(I18nUtils.getString(model.isFoodConfirmOut() ? R.string.jian_huo_wan_cheng : R.string.shang_bao_jian_huo_wan_cheng));
    }

    /**
     * Buttons for code "16". State "02" shows accept, state "03" shows only confirm, and state
     * "04" shows finish for self-delivered orders. Any other state except "01" hides cancel. A
     * customer cancel request swaps cancel, finish and action for agree and reject.
     */
    private void jdBtn() {
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "03":
                // 已接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "04":
                // 配送中
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    finishOrderTv.setVisibility(View.GONE);
                }
                break;
            default:
                cancelOrderTv.setVisibility(View.GONE);//取消订单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
        // The custom label day_order_make_complete applies only while food is not yet confirmed
        // out. Once it is, isStyleConfirmText stays false and the generic yi_chu_can label
        // applies.
        if (!model.isFoodConfirmOut()) {
            isStyleConfirmText = true;
            confirmOrderTv.setText(I18nUtils.getString(R.string.day_order_make_complete));
        }
    }

    /**
     * Buttons for code "14". This is the only channel method that writes prepareOrder's
     * visibility; other paths leave it as it was, apart from the split-child and offline
     * overrides. In state "03", prepare shows next to confirm when getExpressState is "0". State
     * "04" shows confirm, plus finish for self-delivered orders.
     */
    private void aomiBtn() {
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        prepareOrder.setVisibility(View.GONE); // 备餐

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "03":
                // 已接单
                actionOrderTv.setVisibility(View.GONE); //接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if ("0".equals(model.getExpressState())) {
                    prepareOrder.setVisibility(View.VISIBLE);
                }
                break;
            case "04":
                // 配送中
                actionOrderTv.setVisibility(View.GONE); //接单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    finishOrderTv.setVisibility(View.GONE);
                }
                break;
            default:
                cancelOrderTv.setVisibility(View.GONE);//取消订单
                actionOrderTv.setVisibility(View.GONE); //接单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for codes "03", "04" and "21". Finish always reads day_order_confirm_receive. State
     * "02" shows accept and confirm, state "03" shows day_order_call_delivery and confirm, and
     * state "04" shows finish and confirm. A customer cancel request hides cancel, finish and
     * action in favour of agree and reject.
     */
    private void meituanBtn() {
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));

        cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "03":
                // 已接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                actionOrderTv.setVisibility(View.VISIBLE);
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            case "04":
                // 配送中
                actionOrderTv.setVisibility(View.GONE); //接单
                finishOrderTv.setVisibility(View.VISIBLE);//已送达
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                break;
            default:
                cancelOrderTv.setVisibility(View.GONE);//取消订单
                actionOrderTv.setVisibility(View.GONE); //接单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for code "17". Cancel is hidden by default and shown in states "02" and "03". The
     * switch has no default, so any other state leaves every state button hidden. Self-delivered
     * orders show finish in states "03" and "04". The method ends by setting its own confirm
     * label.
     */
    private void mtsgBtn() {
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成

        cancelOrderTv.setVisibility(View.GONE);//取消订单
        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单

        switch (model.getOrderState()) {
            case "02":
                // 未完成 接单
                cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                actionOrderTv.setVisibility(View.VISIBLE); //接单
                break;
            case "03":
                // 已接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                actionOrderTv.setVisibility(View.VISIBLE);
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                }
                break;
            case "04":
                // 配送中
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                }
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }

        isStyleConfirmText = true;
        confirmOrderTv.setText(I18nUtils.getString(model.isFoodConfirmOut() ? R.string.jian_huo_wan_cheng : R.string.shang_bao_jian_huo_wan_cheng));
    }

    /**
     * Buttons for code "19". It follows the same rules as the code "17" method, including the
     * custom confirm label and the absence of a default case.
     */
    private void eleLsBtn() {
        boolean isSelfCell = model.isSelfCellOrder();
        if (isSelfCell && model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成

        cancelOrderTv.setVisibility(View.GONE);//取消订单
        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单

        switch (model.getOrderState()) {
            case "02":
                // 未完成 接单
                cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                actionOrderTv.setVisibility(View.VISIBLE); //接单
                break;
            case "03":
                // 已接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                actionOrderTv.setVisibility(View.VISIBLE);
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                }
                break;
            case "04":
                // 配送中
                confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                if (isSelfCell) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                }
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }

        isStyleConfirmText = true;
        confirmOrderTv.setText(I18nUtils.getString(model.isFoodConfirmOut() ? R.string.jian_huo_wan_cheng : R.string.shang_bao_jian_huo_wan_cheng));
    }

    /**
     * KTVIP渠道
     */
    private void ktBtn() {
        // Buttons for code "18". The finish label flips on isSelfGetOrder. States "03" and "04"
        // behave the same: self-get orders show finish, others show confirm, and both show cancel.
        // State "02" shows accept and cancel.
        boolean isSelfGetOrder = model.isSelfGetOrder();
        if (isSelfGetOrder) {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        }

        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成

        cancelOrderTv.setVisibility(View.GONE);//取消订单
        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单
        switch (model.getOrderState()) {
            case "02":
                // 未完成 接单
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                actionOrderTv.setVisibility(View.VISIBLE); //接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "04":
                // 配送中
                if (isSelfGetOrder) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                }
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                break;
            case "03":
                //已接单
                if (isSelfGetOrder) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                }
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for every channel code not listed in updateBtnState. It works like the code "18"
     * method, but isFoodConfirmOut counts the same as self-get. For example, state "03", not
     * self-get and not confirmed out, shows confirm and cancel. Once confirmed out, the same order
     * shows finish labelled wan_cheng_ding_dan instead of confirm.
     */
    private void commBtn() {
        boolean isSelfGetOrder = model.isSelfGetOrder();
        if (isSelfGetOrder || model.isFoodConfirmOut()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        }

        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成

        cancelOrderTv.setVisibility(View.GONE);//取消订单
        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单
        switch (model.getOrderState()) {
            case "02":
                // 未完成 接单
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                actionOrderTv.setVisibility(View.VISIBLE); //接单
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "04":
                // 配送中
                if (isSelfGetOrder || model.isFoodConfirmOut()) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                }
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                break;
            case "03":
                //已接单
                if (isSelfGetOrder || model.isFoodConfirmOut()) {
                    finishOrderTv.setVisibility(View.VISIBLE);
                } else {
                    confirmOrderTv.setVisibility(View.VISIBLE);//出餐完成
                }
                cancelOrderTv.setVisibility(View.VISIBLE);//取消订单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            finishOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons for codes "05" and "06". Cancel is hidden for refunded or cancelled orders. In state
     * "03" the action button reads day_order_call_delivery for cell orders and
     * day_order_make_finish otherwise. Either label leads onActionOrder to send handle type "02".
     * State "04" shows finish.
     */
    private void fmBtn() {
        antiCheckoutTv.setVisibility(View.GONE);
        actionPayTv.setVisibility(View.GONE); //支付

        finishOrderTv.setVisibility(View.GONE); //完成
        if (model.isCellOrder()) {
            finishOrderTv.setText(I18nUtils.getString(R.string.day_order_confirm_receive));
        } else {
            finishOrderTv.setText(I18nUtils.getString(R.string.wan_cheng_ding_dan));
        }

        cancelOrderTv.setVisibility((model.isRefundOrder() || model.isCancelOrder()) ? View.GONE : View.VISIBLE);//取消订单
        cancelOrderTv.setText(I18nUtils.getString(R.string.day_order_cancel_order));

        cancelExpressTv.setVisibility(View.GONE); // 取消配送
        cancelAgreeTv.setVisibility(View.GONE);// 同意退单
        cancelRejectTv.setVisibility(View.GONE);// 拒绝退单

        confirmOrderTv.setVisibility(View.GONE);//出餐完成
        actionOrderTv.setVisibility(View.GONE); //接单

        switch (model.getOrderState()) {
            case "01":
                // 待支付
                break;
            case "02":
                // 未完成 接单
                actionOrderTv.setVisibility(View.VISIBLE);
                actionOrderTv.setText(I18nUtils.getString(R.string.day_order_action_order));
                break;
            case "03":
                // 已接单
                if (model.isCellOrder()) {
                    // 自建配送
                    actionOrderTv.setText(I18nUtils.getString(R.string.day_order_call_delivery));
                    actionOrderTv.setVisibility(View.VISIBLE);
                } else {
                    actionOrderTv.setText(I18nUtils.getString(R.string.day_order_make_finish));
                    actionOrderTv.setVisibility(View.VISIBLE);
                }
                break;
            case "04":
                // 配送中
                finishOrderTv.setVisibility(View.VISIBLE);//完成订单
                break;
        }

        if (model.isCustomerCancel()) {
            cancelAgreeTv.setVisibility(View.VISIBLE);// 同意退单
            cancelRejectTv.setVisibility(View.VISIBLE);// 拒绝退单

            cancelOrderTv.setVisibility(View.GONE);
            actionOrderTv.setVisibility(View.GONE);

            finishOrderTv.setVisibility(View.GONE);//完成订单
        }
    }

    /**
     * Ignores taps while no order is set or inside ClickUtils' double-click window. It logs the
     * tapped label through AppActionManager, then copies the order once, so each branch and its
     * async callbacks share one snapshot taken at tap time.
     */
    @Override
    public void onClick(View v) {
        final OrderModel copyModel;
        if (model == null) {
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            AppActionManager.getInstance().click(textView.getText().toString());
        }
        // The copy keeps server calls and dialogs apart from later setModel calls.
        // notifyRefresh(copyModel) writes selected fields back into model.
        copyModel = OrderUtils.copyOrderModel(model);
        switch (v.getId()) {
            case R.id.actionOrderTv:
                onActionOrder(copyModel);
                break;
            case R.id.actionPayTv:
                // Dmf orders pay through showPayDialog. Other orders go through lightOrderPay.
                if (model.isDmfOrder()) {
                    // 收银台订单，去支付
                    showPayDialog();
                } else {
                    lightOrderPay();
                }
                break;
            case R.id.finishOrderTv:
                // Finish asks for confirmation, then sends handle type "03" with the copy. On
                // success a voice announcement plays only for orders that are neither third-party
                // nor cell orders, the meal call is picked up by order number, and the panel
                // refreshes. handleHttpError is called on every result.
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.dialog_confirm_agree_order_finish),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DataManager.getInstance().orderHandle(copyModel, "03", new OnDataListener() {
                                    @Override
                                    public void callBack(HttpStatus httpStatus) {
                                        if (httpStatus.success) {
                                            if (!copyModel.isThirdOrder() && !copyModel.isCellOrder()) {
                                                VoiceSpeaker.getInstance().orderDoneSpeaker(copyModel);
                                            }
                                            CallMealHelper.pickUpCallMeal(copyModel.getOrderNo());
                                            notifyRefresh(copyModel);
                                        }
                                        ActivityManager.getInstance().handleHttpError(httpStatus);
                                    }
                                });
                            }
                        });
                break;
            case R.id.prepareOrder:
                onPrepareOrder(copyModel);
                break;
            // Agree and reject each have their own helper. Both reload a mini-app order first when
            // it lacks refund-apply data.
            case R.id.cancelAgreeTv: {
                onCancelAgree(copyModel);
            }
            break;
            case R.id.cancelRejectTv: {
                onCancelReject(copyModel);
            }
            break;
            // Order cancel and express cancel share showCancelReasonDialog and orderCancel, and
            // differ only in the CancelType they pass.
            case R.id.cancelOrderTv: {
                // 取消订单
                DialogUtils.showCancelReasonDialog(activity, new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean remarkBean) {
                        orderCancel(DataConstants.CancelType.OrderCancel, copyModel, remarkBean);
                    }
                });
            }
            break;
            case R.id.cancelExpressTv: {
                // 取消配送
                DialogUtils.showCancelReasonDialog(activity, new AppRemarkDialog.OnAppAppRemarkListener() {
                    @Override
                    public void onAppRemarkConfirm(AppRemarkDialog.AppRemarkBean remarkBean) {
                        orderCancel(DataConstants.CancelType.ExpressCancel, copyModel, remarkBean);
                    }
                });
            }
            break;
            case R.id.confirmOrderTv: {
                // 确认出餐
                onConfirmOrder(copyModel);
            }
            break;
            case R.id.speakBtn: {
                // 播放语音
                int autoCallNum = SSAppConfig.getShopConfig().getAutoCallNum();
                autoCallNum = autoCallNum < 1 ? 1 : autoCallNum;
                VoiceSpeaker.getInstance().orderDoneSpeaker(copyModel, autoCallNum);
                speakBtn.setAlpha(0.3f);
                speakBtn.setEnabled(false);
                speakBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        speakBtn.setAlpha(1f);
                        speakBtn.setEnabled(true);
                    }
                }, 2000);
            }
            break;
            // Print types follow printOrderModel's list: kitchen is 1, the ticket is 0 (or the
            // refund ticket 3 for a cancelled order), custom is 5, and label is 2 once
            // verification passes.
            case R.id.printBackTv: {
                // 手动打印后厨
                printOrderModel(1);
            }
            break;
            case R.id.printOrderTv: {
                // 手动打印小票
                if (copyModel.isCancelOrder()) {
                    printOrderModel(3);
                } else {
                    printOrderModel(0);
                }
            }
            break;
            case R.id.printCustomOrderTv:
                printOrderModel(5);
                break;
            case R.id.errorOrderRefundBtn:
                // 退款
                errorRefundAmt();
                break;
            case R.id.printLabelTv:
                // Label printing requires verifyMenuAction to succeed for ORDER_PRINT_LABEL. On
                // failure, a non-empty error message is toasted and an empty one is dropped.
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.ORDER_PRINT_LABEL, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean success, String errorMsg, VerifyMenuModel verifyMenuModel) {
                        if (success) {
                            printOrderModel(2);
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                AppInfoUtils.toast(errorMsg);
                            }
                        }
                    }
                });
                break;
            case R.id.orderRefundTv:
                // A null refund ssn sends onRefund down the whole-order path, where isCanRefund
                // receives false.
                onRefund(copyModel, null);
                break;
            // Only the second listener acts: it dismisses the dialog and calls handleInvoiceTicket
            // with the copy.
            case R.id.orderInvoiceTv: {
                // 订单开发票
                DialogUtils.showWarnDialog(activity,
                        I18nUtils.getString(R.string.tips),
                        I18nUtils.getString(R.string.que_ren_kai_fa_piao_ma_j),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handleInvoiceTicket(copyModel);
                            }
                        });
            }
            break;
            // After anti-checkout reports success, only heavy orders update model and reload the
            // list from here.
            case R.id.antiCheckoutTv: {
                // 反结账
                DialogUtils.showAntiCheckDialog(activity, copyModel, new Callback() {
                    @Override
                    public void onCallback(boolean isCallback, String msg, Object mData) {
                        if (isCallback && copyModel.isHeavyOrder()) {
                            updateOrderInfo(copyModel);
                            notifyRefreshList();
                        }
                    }
                });
            }
            break;
            case R.id.changePayTypeTv: //改变付款方式
                // The pay list is loaded into the copy first, and ChangePaymentMethodDialog opens
                // only when that load succeeds; otherwise its message is toasted. A confirmed
                // change reloads the detail including products.
                DataManager.getInstance().getOrderPayList(true, copyModel, null, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        if (httpStatus.success) {
                            ChangePaymentMethodDialog methodDialog = new ChangePaymentMethodDialog(copyModel);
                            methodDialog.setCallback(new Callback() {
                                @Override
                                public void onCallback(boolean isCallback, String msg, Object mData) {
                                    if (isCallback) {
                                        notifyRefreshInfo();
                                    }
                                }
                            });
                            methodDialog.show(activity);
                        } else {
                            AppInfoUtils.toast(httpStatus.msg);
                        }
                    }
                });
                break;
            // If printMemberPoint throws, the exception is caught and printed and the confirmation
            // toast is skipped.
            case R.id.addPointBtn: {
                //积分打印
                DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.shi_fou_da_yin_jia_ji_fen_xiao_piao_j), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            PrintManager.getInstance().printMemberPoint(copyModel);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_ji_fen_i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            break;
            case R.id.changleRealAmtBtn: {
                // 更改异常单实收金额
                errorUpdateInPayAmt();
            }
            break;
            // The done check reads model, not the copy. An order that is not done gets a toast,
            // and onClick returns before the dialog opens.
            case R.id.creditPayTv: {
                // 订单待用户支付
                if(!model.isDoneOrder()){
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_wan_cheng_ding_dan_hou_zai_shi_i));
                    return;
                }
                DialogUtils.showOrderCreditPayDialog(copyModel, activity, new OrderCreditPayDialog.OnCreditPayListener() {
                    @Override
                    public void onCreditPay(OrderModel result) {
                        notifyRefreshInfo();
                    }
                });
            } break;
            // Reloads the detail including products whenever the deposit dialog reports back,
            // whether or not isCallback is true.
            case R.id.refundDepositTv: {
                // 退定金
                DialogUtils.showRefundDepositAmtDialog(copyModel, new Callback() {
                    @Override
                    public void onCallback(boolean isCallback, String msg, Object mData) {
                        notifyRefreshInfo();
                    }
                });
            }break;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // 按钮处理
    //////////////////////////////////////////////////////////////////////////

    // 订单开发票
    private void handleInvoiceTicket(OrderModel copyModel) {
        // When SettingConst.isJpApp is set, a payable, cancelled or refunded order, any non-zero
        // getRefundAmt, or a pay amount of zero or less prints a JPInvoiceLabelTask directly. For
        // example, a paid order with getRefundAmt 0 and getPayAmt 1500 opens InvoiceSplitDialog
        // instead. Otherwise the user model must support invoices, or an alert is shown and
        // nothing is sent.
        if (SettingConst.isJpApp) {
            if (copyModel.isCanPay() || copyModel.isCancelOrder() ||
                    copyModel.isRefundOrder() || copyModel.getRefundAmt() != 0
                    || copyModel.getPayAmt() <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_fa_piao_da_yin));
                PrintManager.getInstance().addTask(new JPInvoiceLabelTask(copyModel));
            } else {
                // 选择商品
                InvoiceSplitDialog invoiceSplitList = new InvoiceSplitDialog(activity, copyModel);
                invoiceSplitList.show();
            }
        } else {
            if(!LoginCtrl.getInstance().getUserModel().isSupportInvoice()){
                DialogUtils.showAlert(activity, activity.getString(R.string.invoice_tips), null);
                return;
            }
            DataManager.getInstance().queryDrawInvoinceAndDraw(copyModel, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    // The request updates the copy's invoice state, and that state is copied into
                    // model before notifyRefresh whatever the outcome. updateOrderInfo does not
                    // carry it.
                    model.setInvoiceState(copyModel.getInvoiceState());
                    notifyRefresh(copyModel);
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            });
        }
    }


    /**
     * 反结账
     */
    private void lightOrderPay() {
        // Hands the current model to OrderDisManager.lightOrderAntiCheck and only toasts the
        // returned message. No refresh is requested from here.
        OrderDisManager.getInstance().lightOrderAntiCheck(model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                AppInfoUtils.toast(httpStatus.msg);
            }
        });
    }

    /**
     * 收银台支付
     */
    private void showPayDialog() {
        // Opens the order pay dialog for model. A failed result toasts msg and skips the refresh.
        // Success calls notifyRefresh without an order, so no fields are copied back first.
        DialogUtils.showOrderPayDialog(model, new Callback() {
            @Override
            public void onCallback(boolean isCallback, String msg, Object mData) {
                if (!isCallback) {
                    AppInfoUtils.toast(msg);
                    return;
                }
                notifyRefresh();

            }
        });
    }

    /**
     * 备餐
     */
    private void onPrepareOrder(final OrderModel model) {
        // The message includes getDeliverTm, and a null time is concatenated as the text "null".
        // The listener passed last sends handle type "04" with the false flag; success refreshes
        // from this order and failure toasts the message.
        String delTm = model.getDeliverTm();
        DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.ben_dan_qi_wang_song_da_shi_jian_shi_b) + delTm + "\n" +
                        I18nUtils.getString(R.string.shi_fou_que_ren_bei_can_j),
                I18nUtils.getString(R.string.ji_xu_bei_can),
                I18nUtils.getString(R.string.zan_bu_bei_can),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DataManager.getInstance().orderHandle(model, false,
                                "04", new OnDataListener() {
                                    @Override
                                    public void callBack(HttpStatus httpStatus) {
                                        if (httpStatus.success) {
                                            notifyRefresh(model);
                                        } else {
                                            AppInfoUtils.toast(httpStatus.msg);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 订单接单
     *
     * @param model 当前订单
     */
    private void onActionOrder(OrderModel model) {
        // Picks the server handle type from the state: "02" becomes "01" and "03" becomes "02".
        // Any other state, such as "04", leaves it empty and returns without a request. Dmf orders
        // with a non-empty receipt status use that status instead, matching saasDmfBtn.
        String orderState = model.getOrderState();

        if (model.isDmfOrder() && !TextUtils.isEmpty(model.getFtfPayReceiptStatus())) {
            orderState = model.getFtfPayReceiptStatus();
        }

        String handleType = "";
        switch (orderState) {
            case "02":
                // 接单
                handleType = "01";
                break;
            case "03":
                // 配送
                handleType = "02";
                break;
        }
        if (TextUtils.isEmpty(handleType)) {
            return;
        }
        // Accepting an order flagged isMtMinPayOrder requires a confirmation through
        // alertMinOrder. Every other case goes straight to onWorkOrder.
        if (model.isMtMinPayOrder() && "01".equals(handleType)) {
            // 低收入订单需商家确认
            alertMinOrder(model);
        } else {
            // 正常情况
            onWorkOrder(handleType, model);
        }
    }

    /**
     * Sends handleType for the given order. Success refreshes from that order, and handleHttpError
     * sees every result.
     */
    private void onWorkOrder(String handleType, OrderModel model) {
        DataManager.getInstance().orderHandle(model, handleType, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    notifyRefresh(model);
                }
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /**
     * 弹框给商家确认最低收入钱订单
     *
     * @param model
     */
    private void alertMinOrder(OrderModel model) {
        // Sets newOrderVoice and speaks the order before the dialog is built. The message is
        // formatted with the meal code and the third-party order number. The negative button only
        // dismisses, while the positive one logs and sends handle type "01". builder.show is
        // wrapped so a failure to show is printed rather than thrown.
        model.newOrderVoice = true;
        VoiceSpeaker.getInstance().speak(model);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(I18nUtils.getString(R.string.di_shou_ru_ding_dan_chu_li));
        builder.setMessage(String.format(I18nUtils.getString(R.string.ss_shou_ru_ke_neng_guo_di_dqing_ji_shi_qu_mei_tuan_wai_mai_shang_jia_duan_fshou_ru_yi_chang_ding_dan_xia_chu_li), model.getMealCode(), model.getThirdOrderNo()));
        final AlertDialog dialog = builder.create();
        dialog.setObj(model);
        dialog.getWindow().setGravity(Gravity.CENTER);
        builder.setNegativeButton(I18nUtils.getString(R.string.zan_bu_jie_dan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(I18nUtils.getString(R.string.ji_xu_jie_dan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                XLog.i("低收入订单发起接单 " + model);
                onWorkOrder("01", model);
            }
        });
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认出餐
     *
     * @param order
     */
    private void onConfirmOrder(final OrderModel order) {
        // An order already confirmed out gets a toast and no request. Otherwise a confirm dialog
        // sends handle type "1002" and refreshes from the order on success.
        if (order.isFoodConfirmOut()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_chu_can_cheng_gong_dwu_xu_zai_qing_qiu));
            return;
        }
        DialogUtils.showWarnDialog(activity,
                I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.dialog_confirm_agree_order_meals),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DataManager.getInstance().orderHandle(order,
                                "1002", new OnDataListener() {
                                    @Override
                                    public void callBack(HttpStatus httpStatus) {
                                        if (httpStatus.success) {
                                            notifyRefresh(order);
                                        }
                                        ActivityManager.getInstance().handleHttpError(httpStatus);
                                    }
                                });
                    }
                });

    }

    /**
     * 拒绝退单
     *
     * @param model
     */
    private void onCancelReject(final OrderModel model) {
        // Asks for a reason under the key "ORDER_CANCEL_REJECT". For FyMinApp channel orders
        // without refund-apply data, the order is reloaded first. A reloaded order with a
        // different order number is dropped. Otherwise the reject is sent with the reloaded order
        // when it carries refund-apply data, or a toast is shown. All other orders are rejected at
        // once.
        DialogUtils.showCancelReasonDialog(activity, "ORDER_CANCEL_REJECT", new AppRemarkDialog.OnAppAppRemarkListener() {
            @Override
            public void onAppRemarkConfirm(final AppRemarkDialog.AppRemarkBean remarkBean) {
                if (DataConstants.ChannelType.FyMinApp.contains(model.getChannelType())) {
                    //小程序有可能没有pcklist
                    if (model.getOrderRefundApply() == null) {
                        DataManager.getInstance().getOrderInfo(model, model.getOrderNoStr(), new OnDataListener<OrderModel>() {
                            @Override
                            public void callBack(HttpStatus<OrderModel> httpStatus) {
                                ActivityManager.getInstance().dismissDialog();
                                if (httpStatus.success) {
                                    final OrderModel mOrderModel = httpStatus.obj;
                                    if (mOrderModel.getOrderNo() != model.getOrderNo()) {
                                        return;
                                    }
                                    model.setHasPckList(true);
                                    model.setJson(mOrderModel.getJson());
                                    if (mOrderModel.getOrderRefundApply() != null) {
                                        orderCancel(DataConstants.CancelType.CancelReject, mOrderModel, remarkBean);
                                    } else {
                                        AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_you_wu_i));
                                    }
                                } else {
                                    ActivityManager.getInstance().handleHttpError(httpStatus);
                                }
                            }
                        });
                        return;
                    }
                }
                orderCancel(DataConstants.CancelType.CancelReject, model, remarkBean);
            }
        });
    }

    /**
     * 同意退单
     *
     * @param model
     */
    private void onCancelAgree(final OrderModel model) {
        // Same reload rule as onCancelReject, after a plain confirmation instead of a reason
        // dialog. No remark is passed to orderCancel.
        DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.wen_xin_ti_shi),
                I18nUtils.getString(R.string.dialog_confirm_agree_cancel_order), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (DataConstants.ChannelType.FyMinApp.contains(model.getChannelType())) {
                            //小程序有可能没有pcklist
                            if (model.getOrderRefundApply() == null) {
                                DataManager.getInstance().getOrderInfo(model, model.getOrderNoStr(), new OnDataListener<OrderModel>() {
                                    @Override
                                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                                        ActivityManager.getInstance().dismissDialog();
                                        if (httpStatus.success) {
                                            final OrderModel mOrderModel = httpStatus.obj;
                                            if (mOrderModel.getOrderNo() != model.getOrderNo()) {
                                                return;
                                            }
                                            model.setHasPckList(true);
                                            model.setJson(mOrderModel.getJson());
                                            if (mOrderModel.getOrderRefundApply() != null) {
                                                orderCancel(DataConstants.CancelType.CancelAgree, mOrderModel, null);
                                            } else {
                                                AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_you_wu_i));
                                            }
                                        } else {
                                            ActivityManager.getInstance().handleHttpError(httpStatus);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                        orderCancel(DataConstants.CancelType.CancelAgree, model, null);
                    }
                });
    }

    /**
     * 各种订单取消操作
     *
     * @param act         取消类型
     * @param orderModel  订单
     * @param remarkModel 取消备注
     */
    private void orderCancel(DataConstants.CancelType act, final OrderModel orderModel, AppRemarkDialog.AppRemarkBean remarkModel) {
        // Shared by all four cancel types. On success it opens the cash box for this order and
        // refreshes from it. handleHttpError sees every result.
        DataManager.getInstance().orderCancel(act, orderModel, remarkModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    AppWorkManager.getInstance().openCashBox(orderModel);
                    notifyRefresh(orderModel);
                }
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /***
     * 退款
     * @param model 订单
     */
    public void onRefund(final OrderModel model, final String refundPaySsn) {
        // Shows the progress dialog, then loads a fresh copy of the order without saving it. The
        // result is dropped if its order number differs. The order must pass isCanRefund, with
        // true when an ssn was given, and must pass isThirdPosRefund. Each stop dismisses the
        // progress dialog; the passing path hands over to showRefundDialog without dismissing it
        // here.
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getOrderInfoNoSave(model, model.getOrderNoStr(), new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                if (httpStatus.success) {
                    final OrderModel mOrderModel = httpStatus.obj;
                    if (mOrderModel.getOrderNo() != model.getOrderNo()) {
                        // 客户切换了订单，
                        ActivityManager.getInstance().dismissDialog();
                        return;
                    }

                    mOrderModel.setHasPckList(true);
                    mOrderModel.setJson(mOrderModel.getJson());
                    if (!mOrderModel.isCanRefund(!TextUtils.isEmpty(refundPaySsn))) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_ding_dan_bu_zhi_chi_tui_kuan_i));
                        ActivityManager.getInstance().dismissDialog();
                        return;
                    }
                    if (!ThirdOrderPayManager.getInstance().isThirdPosRefund(mOrderModel)) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_posduo_bi_zhi_fu_tui_kuan));
                        return;
                    }
                    OrderDetailViewCtrl.this.showRefundDialog(mOrderModel, refundPaySsn);
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
            }
        });
    }

    /**
     * The dialog is built from the reloaded order and the part-refund permission. The confirmed
     * params are sent with the controller's model field and checkPosRefund set to false. Success
     * refreshes from model, and handleHttpError sees every result.
     */
    private void showRefundDialog(final OrderModel model, final String refundPaySsn) {
        DialogUtils.showRefundReasonDialog(activity, canPartRefund, model, refundPaySsn, new OrderRefundDialog.OnRefundDialogListener() {
            @Override
            public void onRefundConfirm(RufendOrderParams refundParams) {
                //退款订单金额
                refundParams.orderModel = OrderDetailViewCtrl.this.model;
                refundParams.checkPosRefund = false;
                DataManager.getInstance().orderRefundAmt(refundParams, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        if (httpStatus.success) {
                            notifyRefresh(OrderDetailViewCtrl.this.model);
                        }
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                    }
                });
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////
    // 异常订单处理
    //////////////////////////////////////////////////////////////////////////
    ErrorOrderPayAdapter.RefundErrorOrderListener refundErrorOrderListener = new ErrorOrderPayAdapter.RefundErrorOrderListener() {
        // Refunds one payment row of a multi-payment error order. It shows progress, sends
        // errorOrderRefundAmt with model and the row's ssn, and dismisses progress on return.
        // Success reloads the list, and failure toasts the message.
        @Override
        public void refundErrorOrder(String ssn) {
            ActivityManager.getInstance().showDialog();
            DataManager.getInstance().errorOrderRefundAmt(model, ssn, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    ActivityManager.getInstance().dismissDialog();
                    if (httpStatus.success) {
                        notifyRefreshList();
                    } else {
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
            });
        }
    };


    /**
     * Offers a full refund of getRealPayAndDisAmt, shown in the message through
     * formatSymbolMoneyFen. Confirming builds params from the order number, model and that amount
     * and sends them through orderRefundAmtNoVerify. The list is reloaded on either outcome, and a
     * failure also toasts the message.
     */
    private void errorRefundAmt() {
        CommomDialog dialog = new CommomDialog(activity,
                I18nUtils.getString(R.string.shi_shou_jin_e_b_1) +
                        StringHelp.formatSymbolMoneyFen(errorOrderModel.getRealPayAndDisAmt()));
        dialog.setTitle(I18nUtils.getString(R.string.quan_e_tui_kuan));
        dialog.setNegativeButton(I18nUtils.getString(R.string.cancel))
                .setPositiveButton(I18nUtils.getString(R.string.confirm))
                .setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialogC, boolean confirm) {
                        if (confirm) {
                            dialogC.dismiss();
                            RufendOrderParams refundParams = new RufendOrderParams();
                            refundParams.orderNo = model.getOrderNoStr();
                            refundParams.orderModel = model;
                            refundParams.refundAmt = errorOrderModel.getRealPayAndDisAmt();
                            DataManager.getInstance().orderRefundAmtNoVerify(refundParams, new OnDataListener() {
                                @Override
                                public void callBack(HttpStatus httpStatus) {
                                    if (!httpStatus.success) {
                                        AppInfoUtils.toast(httpStatus.msg);
                                    }
                                    notifyRefreshList();
                                }
                            });
                        }
                    }
                });
        dialog.show();
    }


    /**
     * 更新异常订单的实付金额
     */
    private void errorUpdateInPayAmt() {
        // Builds the message as remark, newline, prefix text, amount from formatMoneyFen and
        // suffix text; a null remark is concatenated as "null". The dialog is dismissed before the
        // confirm flag is checked, and only confirm calls updateErrorOrderAmt.
        String allTips = "";
        String tips = errorOrderModel.getRemark();
        String tipsHead = I18nUtils.getString(R.string.day_order_change_real_amt_tips_pre);
        String tipsAmt = StringHelp.formatMoneyFen(errorOrderModel.getRealPayAndDisAmt());
        String endTips = I18nUtils.getString(R.string.day_order_change_real_amt_tips_after);
        allTips = tips + "\n" + tipsHead + tipsAmt + endTips;
        CommomDialog dialog = new CommomDialog(activity, allTips);
        dialog.setContentTxtGraity(Gravity.LEFT);
        dialog.setNegativeButton(I18nUtils.getString(R.string.cancel)).setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    updateErrorOrderAmt();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends getRealPayAndDisAmt as the amount for model. A failure toasts and returns, and success
     * reloads the list.
     */
    private void updateErrorOrderAmt() {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().updateErrorOrderAmt(errorOrderModel.getRealPayAndDisAmt(), model, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                notifyRefreshList();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////
    // 小票打印
    //////////////////////////////////////////////////////////////////////////

    /**
     * 手动打印单据
     *
     * @param printType 0:小票 1：后厨 2：标签 3：退单  5：自定义
     */
    public void printOrderModel(final int printType) {
        // Public, so it takes its own copy of model rather than relying on the one made in
        // onClick. Any exception while building the dialogs is caught and printed. Type values not
        // handled here, such as 4, do nothing.
        final OrderModel copyModel = OrderUtils.copyOrderModel(model);
        XLog.d("订单列表手动打印:" + copyModel.getOrderNo() + " type=" + printType);
        try {
            switch (printType) {
                // 打印小票
                case 0:
                    final String tips = I18nUtils.getString(R.string.ding_dan_1) + copyModel.getOrderNo() +
                            I18nUtils.getString(R.string.shi_fou_que_ren_zhong_xin_da_yin_gai_ding_dan_de_xiao_piao_j);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(tips);
                    // The email checkbox is offered only when the second screen is touchable;
                    // otherwise isCheckBoxChecked decides the branch below.
                    if (FyScreenManager.getInstance().isSecondScreenTouchable()) {
                        builder.setCheckBoxText(I18nUtils.getString(R.string.shi_fou_shi_yong_you_xiang_fa_song_xiao_piao_j));
                    }
                    builder.setNegativeButton(I18nUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(I18nUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            boolean isChecked = ((AlertDialog) dialog).isCheckBoxChecked();
                            XLog.d("订单列表，手动打印小票，弹框确认：" + tips + " isChecked=" + isChecked);
                            // When checked, nothing is printed here. The order is posted as
                            // PRESENTATION_EMAIL_INPUT_SHOW, and the customer is asked to enter an email address on
                            // the second screen.
                            if (isChecked) {
                                EventBusHelp.post(new ModelMessage(MessageType.PRESENTATION_EMAIL_INPUT_SHOW, copyModel));
                                DialogUtils.showAlert(activity, I18nUtils.getString(R.string.qing_gu_ke_zai_fu_ping_shu_ru_you_xiang), null);
                            } else {
                                AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
                                PrintManager.getInstance().printTicket(copyModel, 1, false, true);
                            }
                        }
                    });
                    builder.show();
                    break;
                case 1:
                    // 打印后厨
                    String backTips = I18nUtils.getString(R.string.ding_dan_1) + copyModel.getOrderNo() +
                            I18nUtils.getString(R.string.dian_ji_xuan_ze_shang_pin_bu_da_hou_chu);
                    XLog.d("订单列表，手动打印后厨，弹框确认：" + backTips);
                    // The kitchen tip text is only logged. SelectOrderProductDialog lets the user
                    // choose products, and the "ca_24" argument is passed as is.
                    SelectOrderProductDialog.showProductDialog(activity, copyModel, "ca_24");
                    break;
                // 标签
                case 2:
                    XLog.d("订单列表，手动打印标签");
                    DialogUtils.showOrderLabelSelect(activity, copyModel, new OrderProductSelectDialog.OnOrderProductSelectListener() {
                        @Override
                        public void onProductListSelect(List<OrderProductModel> dataList, int selectType) {
                            // A null or empty selection prints nothing. Package products with
                            // details get each detail's packageProductModel pointed back at the
                            // package before printing.
                            if (dataList == null || dataList.isEmpty()) {
                                return;
                            }
                            for (OrderProductModel product : dataList) {
                                if (product.isPackage() && !product.getPackageDetailList().isEmpty()) {
                                    for (OrderProductModel pm : product.getPackageDetailList()) {
                                        pm.packageProductModel = product;
                                    }
                                }
                            }
                            // The same selection is printed locally first and then reported
                            // through orderPrintLabel with a null listener, so the upload result
                            // is ignored.
                            PrintManager.getInstance().printProductLabel(copyModel, dataList, true);
                            // 打印标签并上传服务器
                            DataManager.getInstance().orderPrintLabel(copyModel, dataList, null);
                        }
                    });
                    break;
                case 3:
                    // Refund-ticket reprint: after confirmation it calls printRefundTicket and
                    // then reports the print through orderCouldPrint with false and a null
                    // listener.
                    final String refundTips = I18nUtils.getString(R.string.ding_dan_1) + copyModel.getOrderNo() +
                            I18nUtils.getString(R.string.shi_fou_que_ren_zhong_xin_da_yin_gai_ding_dan_de_xiao_piao_j);
                    DialogUtils.showWarnDialog(activity, refundTips, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            XLog.d("订单列表，手动打印小票，弹框确认：" + refundTips);
                            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin));
                            PrintManager.getInstance().printRefundTicket(copyModel, false);
                            // 手动打印小票
                            DataManager.getInstance().orderCouldPrint(copyModel, false, null);
                        }
                    });
                    break;
                case 5: {
                    //自定义打印
                    OrderModel customOrderModel = ObjectJsonMapper.parseJsonObject(copyModel.getJson(), OrderModel.class);
                    customOrderModel.setJson(copyModel.getJson());
                    DialogUtils.showOrderTicketSelect(context, customOrderModel, null);
                }
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public finish path. The voice announcement plays only after a successful "03" on an order
     * that is neither third-party nor a cell order. Unlike the finish button in onClick, it
     * reloads the list on any result and copies nothing back into model.
     */
    public void finishOrder(final OrderModel order, final String handleType) {
        DataManager.getInstance().orderHandle(order, handleType, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if ("03".equals(handleType)) {
                        if (!order.isThirdOrder() && !order.isCellOrder()) {
                            // 自建配送不播报
                            VoiceSpeaker.getInstance().orderDoneSpeaker(order);
                        }
                    }
                }
                notifyRefreshList();
                ActivityManager.getInstance().handleHttpError(httpStatus);
            }
        });
    }

    /**
     * Host side of the refresh flow. The controller never reloads data itself; it only calls one
     * of these two methods.
     */
    public interface OnRefreshOrderInfoListener {

        /**
         * Called with isRefreshProduct false after status actions and true after payment, credit
         * pay and deposit changes.
         */
        void refreshOrderInfo(OrderModel orderModel, boolean isRefreshProduct);


        /**
         * Called after error-order actions, for group parent orders, after heavy-order
         * anti-checkout and from finishOrder.
         */
        void refreshOrderList();
    }

    /**
     * Copies only the order state, finish time, record update time, JSON and receipt status, and
     * leaves every other field of model as it was. If either side is null, nothing is copied.
     */
    private void updateOrderInfo(OrderModel mOrderModel) {
        if (model != null && mOrderModel != null) {
            model.setOrderState(mOrderModel.getOrderState());
            model.setFinshTm(mOrderModel.getFinshTm());
            model.setRecUpdTm(mOrderModel.getRecUpdTm());
            model.setJson(mOrderModel.getJson());
            model.setFtfPayReceiptStatus(mOrderModel.getFtfPayReceiptStatus());
        }
    }

    /**
     * Writes the result's state into model before the host is asked to refresh, so the host reads
     * the new state.
     */
    private void notifyRefresh(OrderModel mOrderModel) {
        updateOrderInfo(mOrderModel);
        notifyRefresh();
    }

    /**
     * Group parent orders reload the whole list instead of the detail. Other orders reload the
     * detail without products. With no listener, nothing happens.
     */
    private void notifyRefresh() {
        if (model != null && model.isGroupParent()) {
            notifyRefreshList();
        } else if (onRefreshOrderInfoListener != null) {
            onRefreshOrderInfoListener.refreshOrderInfo(model, false);
        }
    }

    /**
     * Reloads the detail including products, for changes that alter payments or amounts.
     */
    private void notifyRefreshInfo() {
        if (onRefreshOrderInfoListener != null) {
            onRefreshOrderInfoListener.refreshOrderInfo(model, true);
        }
    }

    /**
     * Reloads the order list, for example after an error order's amounts or refunds change.
     */
    private void notifyRefreshList() {
        if (onRefreshOrderInfoListener != null) {
            onRefreshOrderInfoListener.refreshOrderList();
        }
    }


}
