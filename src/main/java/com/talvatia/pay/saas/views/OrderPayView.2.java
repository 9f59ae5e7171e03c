package com.talvatia.pay.saas.views;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.TaxFeeAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.dialog.OrderBillListDialog;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.TaxFeeDetailDialog;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnOrderChangeListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.model.CashierDisConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import java.util.HashMap;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {
    Button payDonePrintTicketBtn;
    RecyclerView taxRecyclerView;
    TitleValueView orderDisAmtTv;
    CheckBox payExtCb;
    TitleValueView tipPayAmtTv;
    Button splitOrderBtn;
    GridView payTypeGridView;
    boolean orderChange = true;
    private View extFlow;
    private TaxFeeAdapter taxFeeAdapter;
    private TaxFeeDetailDialog taxFeeDetailDialog;
    private OrderBillListDialog billListDialog;
    protected OnOrderChangeListener onOrderChangeListener;
    OrderModel orderModel;
    OrderDisCalcRspData orderDisCalcRspData;
    DeskInfoModel deskInfoModel;
    MemberInfoModel memberInfoModel;
    PayTypeModel selectPayTypeModel;
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();
    HeavyActionWork heavyActionWork = new HeavyActionWork();
    private boolean combinedPayManuallyEnabled;
    /**
     * 0 means no partial amount has been set.
     */
    long partPayAmt = 0L;

    private void initTaxRecycler() {
        taxRecyclerView = (RecyclerView) findViewById(R.id.taxRecyclerView);
        taxRecyclerView.setLayoutManager(new LinearLayoutManager(taxRecyclerView.getContext()));
        taxFeeAdapter = new TaxFeeAdapter();
        // Each click opens a new dialog, and the field is cleared when it is dismissed.
        taxFeeAdapter.setOnItemClickListener(info -> {
            taxFeeDetailDialog = new TaxFeeDetailDialog(ActivityManager.getInstance().getCurrentActivity(), info, orderModel);
            taxFeeDetailDialog.setOnDismissListener(di -> taxFeeDetailDialog = null);
            taxFeeDetailDialog.show();
        });
        taxRecyclerView.setAdapter(taxFeeAdapter);
    }

    public void setNewOrderModel(OrderModel orderChange, boolean isNotify) {
        boolean isChange = OrderUtils.isOrderChange(this.orderModel, orderChange);
        XLog.d("OrderPayView setNewOrderModel=" + orderChange + " notify=" + isNotify + " isChange=" + isChange + " isConfirmOrder=" + orderChange.isConfirmOrder);
        // The parameter must be non-null, because the log line reads isConfirmOrder. isChange is
        // taken against the old model before any early return.
        if (overOrderModel(orderChange)) {
            closeBillDialog();
            return;
        }
        if (!isChange) {
            return;
        }
        this.orderModel = orderChange;
        // While the bill list dialog is open, the incoming model is marked as bill-split.
        if (billListDialog != null) {
            orderChange.setHasBillSplit("1");
        }
        // Only light orders are pushed into the shop cart.
        if (this.orderModel != null && !this.orderModel.isHeavyOrder()) {
            ShopCartManager.getInstance().setLightOrderModel(this.orderModel);
            peedingOrder(false);
        }
        // The calculator loads the new model before amounts are refreshed, so the refresh works on
        // this order.
        AppCalcManager.getInstance().loadOrderInfo(this.orderModel, payTypeHashMap);
        debugOrderNo();
        setOrderListener();
        if (isNeedRefreshAmt(orderChange)) {
            refreshAllCalcAmt(true);
        }
        updateOrderPayList();
        // onOrderChangeListener must be set whenever isNotify is true.
        if (isNotify) {
            onOrderChangeListener.onOrderChange(this.orderModel);
        }
    }

    /**
     * This has a side effect. For a heavy order whose guest count differs from the old/weak user
     * info, that count is overwritten before the refresh. An unconfirmed order always needs a
     * refresh, and null gives false.
     */
    private boolean isNeedRefreshAmt(OrderModel orderChange) {
        boolean needRefresh = false;
        if (orderChange != null) {
            if (orderChange.isHeavyOrder()) {
                OldWeakInfoModel oldWeakUserInfoData = AppCalcManager.getInstance().getOldWeakUserInfoData();
                if (oldWeakUserInfoData != null && oldWeakUserInfoData.getUserInfoCount() != orderChange.getGuestsCount()) {
                    oldWeakUserInfoData.setGuestCount(orderChange.getGuestsCount());
                    needRefresh = true;
                }
            }
            if (!orderChange.isConfirmOrder) {
                needRefresh = true;
            }
        }
        return needRefresh;
    }

    /**
     * This is true once any group-pay discount, time card, multi-pay amount or group-pay entry
     * exists. getGroupPayDisData must not return null.
     */
    public boolean hasOrderPayAmt() {
        boolean hasFestPay = orderDisCalcRspData != null && orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList() != null && !orderDisCalcRspData.getGroupPayDisData().getGroupPayDisList().isEmpty();
        boolean hasTimePay = AppCalcUtils.isTimeCardPay(orderDisCalcRspData);
        boolean hasMultiPay = orderModel != null && (orderModel.getMultiTotalPayAmt() > 0 || !orderModel.getGroupPayMap().isEmpty());
        return hasFestPay || hasMultiPay || hasTimePay;
    }

    /**
     * orderDisCalcRspData must be non-null; updateCheckExtState only calls this once it is loaded.
     */
    private boolean isCombinedPayRequired() {
        boolean isHeavyOrder = orderModel != null && orderModel.isHeavyOrder();
        // A heavy order on a desk that is not cleared automatically always needs combined pay.
        if (isHeavyOrder && !LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
            return true;
        }
        boolean isAntiCheckouted = orderModel != null && orderModel.isAntiCheckouted();
        boolean hasFaceMemberPay = orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt() > 0 && orderDisCalcRspData.getOrderPayAmt() > 0;
        boolean hasMultiPay = orderModel != null && orderModel.getMultiTotalPayAmt() > 0;
        boolean hasDepositPay = isHeavyOrder && orderModel.getProductDepositAmt(false) > 0;
        boolean hasNewUserCoupon = AppCalcUtils.hasNewCoupon(orderDisCalcRspData.getGroupPayDisData());
        boolean hasTimeCardPay = AppCalcUtils.isTimeCardPay(orderDisCalcRspData);
        // A partial amount counts only when it is positive and differs from a positive amount due.
        // For example, 500 of 1200 forces combined pay, while 1200 of 1200 does not.
        boolean isPartPayActive = partPayAmt > 0 
                && orderDisCalcRspData.getOrderPayAmt() > 0 
                && partPayAmt != orderDisCalcRspData.getOrderPayAmt();
        
        return hasMultiPay 
                || hasFaceMemberPay 
                || hasNewUserCoupon 
                || hasTimeCardPay 
                || isAntiCheckouted 
                || isPartPayActive 
                || hasDepositPay 
                || (orderModel!=null && orderModel.isBillSplitPay());
    }

    private void updateCheckExtState() {
        boolean isOrderLoaded = orderDisCalcRspData != null;
        boolean isRefund = isRefundOrder();
        // When combined pay is required, the box is checked and locked. Otherwise it follows the
        // manual choice, is never checked for a refund, and can be toggled only while something is
        // left to pay or the manual choice is already on.
        boolean presetTrue = isOrderLoaded && isCombinedPayRequired();
        payExtCb.setChecked(presetTrue || (combinedPayManuallyEnabled && !isRefund));
        payExtCb.setEnabled(!presetTrue && isOrderLoaded && !isRefund && (combinedPayManuallyEnabled || orderDisCalcRspData.getOrderPayAmt() > 0));
        XLog.i("OrderPayView 修改多次支付标记="+payExtCb.isChecked());
    }

    private void updateCombinedPaySwitchVisibility() {
        extFlow.setVisibility(SSAppConfig.getGeneralConfig().isShowCombinedPaySwitch() ? View.VISIBLE : View.GONE);
    }

    private void resetCombinedPaySwitch() {
        combinedPayManuallyEnabled = false;
        payExtCb.setChecked(false);
        payExtCb.setEnabled(false);
    }

    /**
     * The box state is set first, then the pay list, then the split button and grid, which the tip
     * button depends on.
     */
    private void updateOrderPayList() {
        updateCheckExtState();
        updatePayList(false, false);
        updateSplitOrderBtnVisibility();
    }

    private void updateSplitOrderBtnVisibility() {
        if (splitOrderBtn == null || payTypeGridView == null) {
            return;
        }
        boolean showSplit = SSAppConfig.getGeneralConfig().isShowSplitBtn() && orderModel != null && orderModel.isHeavyOrder();
        // INVISIBLE keeps the button's layout space when it is hidden.
        splitOrderBtn.setVisibility(showSplit ? View.VISIBLE : View.INVISIBLE);

        // Bill-split pay on a heavy order with the split button shown disables the pay grid and
        // dims it to 40%.
        if (showSplit && orderModel.isBillSplitPay()) {
            payTypeGridView.setEnabled(false);
            payTypeGridView.setAlpha(0.4f);
        } else {
            payTypeGridView.setEnabled(true);
            payTypeGridView.setAlpha(1f);
        }

        // This reads the grid state set just above, so the order matters. The tip button shows
        // only while the grid is enabled and the tip config covers all pay types.
        if (tipPayAmtTv != null && tipPayAmtTv.getVisibility() == View.VISIBLE) {
            TipConfigModel tipConfig = AppCalcManager.getInstance().getCurrentTipConfig();
            if (payTypeGridView.isEnabled() && tipConfig != null && tipConfig.isAllPayTypeUsed()) {
                tipPayAmtTv.setLeftBtnVisibility(View.VISIBLE);
            } else {
                tipPayAmtTv.setLeftBtnVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateDonePrintTicket() {
        // The button shows only when nothing is left to pay, the order is all pay-before, no app
        // orders are unpaid, and at least one pay-before detail is still unpaid.
        boolean showDonePrintStandBtn = orderDisCalcRspData != null
                && orderDisCalcRspData.getOrderPayAmt() <= 0
                && orderModel != null
                && orderModel.isAllBefourPay()
                && orderModel.getWxAppNotPayDetailList().isEmpty()
                && !orderModel.getBefourNoPayDetailList().isEmpty();
        payDonePrintTicketBtn.setVisibility(showDonePrintStandBtn ? View.VISIBLE : View.GONE);
    }

    public void setOrderListener() {
        if (orderModel != null) {
            OrderManager.getInstance().setListenerOrderId(orderModel.getOrderNoStr(), orderModel.getThirdOrderNo());
        }
    }

    private void showKeyBoard(int inputType, long disAmt, long inputMaxAmt, String showAmt) {
        showKeyBoard(inputType, disAmt, inputMaxAmt, showAmt, false);
    }

    private void showKeyBoard(int inputType, long disAmt, long inputMaxAmt, String showAmt, boolean isSupportOrderDisSwitch) {
        boolean checked = true;
        //检查折扣权限
        CashierDisConfig disConfig = DeskActionWorkManager.getInstance().getCashierDisConfig();
        // A lowest discount of 100 or more means the cashier has no discount rights, and a
        // negative limit means no amount rights. Either one makes another cashier be chosen, whose
        // account then opens the dialog.
        if (disConfig.isLowestState() && disConfig.getLowestDis() >= 100) {
            checked = false;
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_shou_yin_yuan_mei_you_zhe_kou_quan_xian_i));
        }
        if (disConfig.isLimitState() && disConfig.getLimitDis() < 0) {
            checked = false;
            AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_shou_yin_yuan_mei_you_zhe_kou_jin_e_quan_xian_i));
        }
        if (!checked) {
            DialogUtils.selectCashierDialog(activity, 1, null, DeskActionWorkManager.getInstance().getDishCashierId(), false,
                    new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierInfoModel) {
                            showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, cashierInfoModel, isSupportOrderDisSwitch);
                        }
                    });
        } else {
            showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, DeskActionWorkManager.getInstance().getCashierInfoModel(), isSupportOrderDisSwitch);
        }
    }

    private void showPayAmtDialog(int inputType, long disAmt, long inputMaxAmt, String showAmt, CashierInfoModel cashierInfoModel) {
        showPayAmtDialog(inputType, disAmt, inputMaxAmt, showAmt, cashierInfoModel, false);
    }

    private void showPayAmtDialog(int inputType, long disAmt, long inputMaxAmt, String showAmt, CashierInfoModel cashierInfoModel, boolean isSupportOrderDisSwitch) {
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(inputType, disAmt, inputMaxAmt, showAmt);
        inputOrderAmtDialog.setSupportOrderDiscountTypeSwitch(isSupportOrderDisSwitch);
        inputOrderAmtDialog.setCashierInfoModel(cashierInfoModel);
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int inputType, long amt, String amtStr) {
                // Fixed-price goods take no discount. For example, an after-member amount of 10000
                // with 3000 fixed caps the amount at 7000, so entering 7500 only shows the
                // fixed-price toast.
                if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0
                        && amt > orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt()) {
                    showFixAmt();
                    return;
                }
                // An amount change sends a discount of 0, and a discount change sends an amount of
                // 0.
                updateCashierPayAmt(inputType, amt, 0, amtStr);
            }

            @Override
            public void onOrderDiscountChange(int inputType, double discount, String discountStr) {
                updateCashierPayAmt(inputType, 0, discount, discountStr);
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    private void showFixAmt() {
        if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gu_jia_shang_pin_bu_can_yu_you_mian_jin_e) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getFixedPriceTotalAmt()));
        }
    }

    public void showRetailOrderDiscountDialog() {
        if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
            return;
        }
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        // Nothing happens without a calculation result, or when isAmtOut is true.
        if (orderDisCalcRspData == null || AppCalcManager.getInstance().isAmtOut()) {
            return;
        }
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean result, String msg, VerifyMenuModel verifyMenuModel) {
                if (!result) {
                    return;
                }
                // This is the discountable part. When every item is fixed-price it is 0, so only
                // the toast is shown.
                long afterDisAmt = orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt();
                if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0 && afterDisAmt == 0) {
                    showFixAmt();
                    return;
                }
                // The keypad shows the discountable part, but its maximum is the full after-member
                // amount.
                showKeyBoard(0, afterDisAmt, orderDisCalcRspData.getAfterMemberDisAmt(), orderDisAmtTv.getValue(), true);
            }
        });
    }

    /**
     * When wipe-zero is already applied, this removes it. Otherwise it applies it through
     * calcOrderAmt.
     */
    public void toggleRetailZeroWiping() {
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null || heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        clearZeroQuickState();
        if (orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
            AppCalcManager.getInstance().setWipeZeroType(null);
            refreshPayAmt();
            return;
        }
        calcOrderAmt(true);
    }

    public void startOrderPayAmt(long partPayAmt, PayTypeModel payTypeModel) {
        this.selectPayTypeModel = payTypeModel;
        this.partPayAmt = partPayAmt;
        onOrderPayOrder();
    }

    private void showInputPayAmt() {
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_dai_zhi_fu_de_jin_e_i));
            return;
        }
        //免单
        if (selectPayTypeModel.isFreePayType()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        //扫单
        if (selectPayTypeModel.isScanListPay()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        if (selectPayTypeModel.isMealAssistPay()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            onOrderPayOrder();
            return;
        }
        long finalInputMaxAmt = orderDisCalcRspData.getOrderPayAmt();
        // Balance pay is capped at the member balance. For example, an amount due of 5000 with a
        // balance of 3000 gives a cap of 3000, and a balance of 0 or less only shows a toast.
        if (memberInfoModel != null && selectPayTypeModel.isBalance()) {
            if (memberInfoModel.getBalance() < finalInputMaxAmt) {
                if (memberInfoModel.getBalance() <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_yu_e_bu_zu_i));
                    return;
                }
                finalInputMaxAmt = memberInfoModel.getBalance();
            }
        }
        final long inputMaxAmt = finalInputMaxAmt;
        // For a restricted balance the input opens later, from the callback, capped at the smaller
        // of the usable balance and the cap above; returning here keeps the input from opening
        // twice.
        if (isBalancePayStint(true, new Callback<VerityBalanceModel>() {
            @Override
            public void onCallback(boolean isSuccess, String msg, VerityBalanceModel verityBalanceModel) {
                if (!heavyActionWork.checkVerityBalanceModel(true, activity, verityBalanceModel)) {
                    return;
                }
                long balanceInputMaxAmt = Math.min(verityBalanceModel.getUsableBalace(), inputMaxAmt);
                XLog.d("OrderPayView 【限制余额支付】最大支付金额=" + balanceInputMaxAmt);
                showInputAmt(balanceInputMaxAmt, verityBalanceModel);
            }
        })) {
            return;
        }
        showInputAmt(finalInputMaxAmt, null);
    }

    /**
     * Returns true when the balance check has taken over the flow, so the caller must stop. The
     * check runs only for a member whose balance payment is restricted; when isCheckBalDis is set
     * and balance is not the selected pay type, it returns false at once. If packing the params
     * throws, it still returns true after the toast, and the callback is never called.
     */
    private boolean isBalancePayStint(boolean isCheckBalDis, Callback<VerityBalanceModel> callback) {
        boolean isBlockade = false;
        if (isCheckBalDis && (selectPayTypeModel == null || !selectPayTypeModel.isBalance())) {
            //未选余额支付，无需判断
            return isBlockade;
        }
        if (memberInfoModel != null && !memberInfoModel.isBalancePayNoStint()) {
            final OrderParams orderParams = new OrderParams();
            isBlockade = true;
            try {
                orderParams.setOrderChange(orderChange);
                CartHelps.packageOrderParams(payExtCb.isChecked(), null, null, memberInfoModel, deskInfoModel, orderModel, orderDisCalcRspData, orderParams);
            } catch (Exception e) {
                XLog.e("isBalancePayStint 处理异常", e);
                AppInfoUtils.toast(e.getMessage());
                return isBlockade;
            }
            ActivityManager.getInstance().showDialog();
            // With desks, the existing order is checked directly. Otherwise an order is created
            // first and its numbers are copied into the params before the check.
            if (LMAppConfig.isDeskBusi) {
                //有桌台不需要创建直接校验
                heavyActionWork.checkBalancePay(orderParams, callback);
                return isBlockade;
            }
            // When combined pay is checked, the partial amount is set to the whole outstanding
            // amount.
            if (payExtCb.isChecked()) {
                orderParams.setPartPayAmt(orderDisCalcRspData.getOrderPayAmt());
            }
            orderParams.logMsg = I18nUtils.getString(R.string.yu_e_xian_zhi_shang_pin_chuang_jian_ding_dan);
            DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
                @Override
                public void callBack(HttpStatus<OrderModel> httpStatus) {
                    if (!httpStatus.success) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(httpStatus.msg);
                        return;
                    }
                    // The field is replaced with the order the server created, so later steps use
                    // that order.
                    orderModel = httpStatus.obj;
                    orderParams.setOrderNo(orderModel.getOrderNo());
                    orderParams.setThirdOrderNo(orderModel.getThirdOrderNo());
                    heavyActionWork.checkBalancePay(orderParams, callback);
                }
            });
        }
        return isBlockade;
    }
}
