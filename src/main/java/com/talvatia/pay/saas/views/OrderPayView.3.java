package com.talvatia.pay.saas.views;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.FyScreenManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    CheckBox payExtCb;

    MemberInfoModel memberInfoModel;
    OrderDisCalcRspData orderDisCalcRspData;
    OrderModel orderModel;
    List<PayTypeModel> payTypeList = new ArrayList<>();
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();

    //收款 支付
    PayTypeModel selectPayTypeModel;

    /**
     * 小费收取模式：自动、收取、不收取
     */
    private DataConstants.TipChargeMode tipChargeMode = DataConstants.TipChargeMode.AUTO;

    LinearLayout tipSwitchLayout;
    TextView tipNoneTv;
    TextView tipChargeTv;
    TitleValueView tipPayAmtTv;

    private TipConfigModel.TipSelectionSession tipSelectionSession;

    /** 当前用于小费配置的支付方式 */
    private PayTypeModel activeTipPayType;
    /** 已确认收取小费的支付方式 */
    private PayTypeModel confirmedTipPayType;

    private String tipSignatureBase64;
    private OrderBillInfoData currentBillInfo;

    //本次确认的支付金额
    long partPayAmt = 0;

    private void showInputAmt(long orderAmt, VerityBalanceModel verityBalanceModel) {
        // The dialog is skipped only when there is a positive amount due, the entered amount
        // covers it and config allows it. The paid amount is then clamped to the amount due, never
        // the larger input.
        if (orderDisCalcRspData.getOrderPayAmt() > 0L && orderAmt >= orderDisCalcRspData.getOrderPayAmt()
                && canSkipPayAmountConfirmation()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
            submitConfirmedPayAmount();
            return;
        }
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(selectPayTypeModel, orderDisCalcRspData.getOrderPayAmt(),
                orderAmt, verityBalanceModel);
        if (selectPayTypeModel.isBalance() && memberInfoModel != null) {
            // The balance limit is the smaller of the member balance and the verified usable
            // balance. For example, a balance of 8000 and a usable balance of 5000 give a limit of
            // 5000.
            long payMaxAmt = memberInfoModel.getBalance();
            if (verityBalanceModel != null) {
                payMaxAmt = Math.min(payMaxAmt, verityBalanceModel.getUsableBalace());
            }
            inputOrderAmtDialog.setPayAmtLimit(payMaxAmt);
        }
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int payType, long orderAmtNew, String trxNo) {
                partPayAmt = orderAmtNew;
                // A zero amount is rejected with a toast and nothing is submitted.
                if (partPayAmt == 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ru_de_jin_e_bu_zheng_que_i));
                    return;
                }
                submitConfirmedPayAmount();
            }

            @Override
            public void onTipChanged() {
                applyConfirmedTip();
            }

            @Override
            public void recalculateOrder() {
                calcOrderAmt();
            }

            @Override
            public void onCancelDialog() {
                super.onCancelDialog();
                onInputPayAmtDialogDismiss();
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    /**
     * A checked payExtCb always forces the amount dialog.
     */
    private boolean canSkipPayAmountConfirmation() {
        return !payExtCb.isChecked()
                && SSAppConfig.getGeneralConfig().canSkipPayAmountConfirmation(selectPayTypeModel.getPayId());
    }

    private void submitConfirmedPayAmount() {
        if (selectPayTypeModel.isCreditPay()) {
            showCreditPay();
        } else {
            onOrderPayOrder();
        }
    }

    /**
     * 点击支付流水退款
     */
    void showInputRefundAmt(boolean isAutoCancel, OrderPayModel orderPayModel, OnDataListener listener) {
        XLog.d("OrderPayView showInputRefundAmt 点击支付流水退款" + orderPayModel);
        long payAmt = orderPayModel.getRealPayAmt();
        boolean isEdit = false;

        // Account and third-party POS payments skip the amount dialog and always refund the full
        // real pay amount after confirmation.
        if (orderPayModel.isAccount() || orderPayModel.isThirdPos()) {
            DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren_tui_kuan_j), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goRefundAmt(orderPayModel, orderPayModel.getRealPayAmt(), listener);
                }
            });
        } else {
            //订单应付金额为负时，退款金额不超过其绝对值
            if (orderDisCalcRspData != null && orderDisCalcRspData.getOrderPayAmt() < 0 && payAmt > Math.abs(orderDisCalcRspData.getOrderPayAmt())) {
                payAmt = Math.abs(orderDisCalcRspData.getOrderPayAmt());
                isEdit = true;
            }
            if (refundBalanceCheck(isEdit, payAmt, orderPayModel, listener)) {
                return;
            }
            refundOrderPayAmt(payAmt, orderPayModel, null, listener);
        }
    }

    /**
     * Returns true when isBalancePayStint takes over the refund; the amount dialog then opens from
     * the callback, so the caller must stop and not open a second one.
     */
    private boolean refundBalanceCheck(boolean isEdit, long payAmt, OrderPayModel orderPayModel, OnDataListener listener) {
        if (orderPayModel.isBalance()) {
            if (isBalancePayStint(false,
                    new Callback<VerityBalanceModel>() {
                        @Override
                        public void onCallback(boolean success, String msg, VerityBalanceModel verityBalanceModel) {
                            // A positive pay-over amount caps the refund at the smaller of it and
                            // the free amount. For example, with a pay-over amount of 2000 and a
                            // free amount of 5000, the cap is 2000.
                            if (verityBalanceModel.getPayOverAmt() > 0) {
                                long freeAmt = orderPayModel.getRealPayAmt();
                                // For a non-main account the free amount comes from the matching
                                // pay record, and the payment is flagged so the fee is refunded as
                                // well. If no record matches, the full real pay amount is kept.
                                if (!verityBalanceModel.isMainAccount()) {
                                    orderPayModel.refundYfkFee = true;
                                    OrderPayModel payModel = verityBalanceModel.getPayModel(orderPayModel.getPaySsn());
                                    if (payModel != null) {
                                        freeAmt = payModel.getFreeConsumeAmt();
                                    }
                                }
                                long maxPayAmt = Math.min(verityBalanceModel.getPayOverAmt(), freeAmt);
                                // On a main account, an amount already capped by a negative order
                                // pay amount wins over a smaller cap. For example, a cap of 2000
                                // with payAmt 3000 gives 3000.
                                if (verityBalanceModel.isMainAccount() && isEdit && maxPayAmt < payAmt) {
                                    maxPayAmt = payAmt;
                                }
                                refundOrderPayAmt(maxPayAmt, orderPayModel, verityBalanceModel, listener);
                                return;
                            }
                            refundOrderPayAmt(payAmt, orderPayModel, null, listener);
                        }

                    }))
                return true;
        }
        return false;
    }

    /**
     * 退款
     */
    private void refundOrderPayAmt(long payAmt, OrderPayModel orderPayModel, VerityBalanceModel verityBalanceModel, OnDataListener listener) {
        InputOrderAmtDialog inputOrderAmtDialog = new InputOrderAmtDialog(orderPayModel, payAmt, verityBalanceModel);
        inputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int payType, long orderAmt, String trxNo) {
                // A zero refund amount is ignored silently.
                if (orderAmt == 0) {
                    return;
                }
                goRefundAmt(orderPayModel, orderAmt, listener);
            }
        });
        inputOrderAmtDialog.show(activity);
    }

    private void goRefundAmt(OrderPayModel orderPayModel, long payAmt, OnDataListener listener) {
        heavyActionWork.orderPayRefund(
                activity, orderModel,
                memberInfoModel, orderPayModel,
                payAmt, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> status) {
                        // The listener is told of every result, failures included. The member
                        // balance is refreshed only after a successful balance refund.
                        if (listener != null) {
                            listener.callBack(status);
                        }
                        if (!status.success) {
                            return;
                        }
                        if (!orderPayModel.isBalance()) {
                            return;
                        }
                        refreshCustomerBalance();
                    }
                });
    }

    /**
     * 有会员时补全会员卡支付方式，没有会员时删除
     *
     * @param reset 是否重置支付方式选中状态
     */
    private void checkMemberPayType(boolean reset) {
        PayTypeModel payTypeYfkModel = payTypeHashMap.get("YFK");
        if (memberInfoModel == null) {
            if (payTypeYfkModel != null) {
                payTypeList.remove(payTypeYfkModel);
                payTypeHashMap.remove("YFK");
            }
        } else {
            if (payTypeYfkModel == null) {
                payTypeYfkModel = DataManager.getInstance().getMemberPayModel();
                // The member pay type is put first in the list and is removed again when the
                // member is cleared, so the list and map stay in step.
                payTypeList.add(0, payTypeYfkModel);
                payTypeHashMap.put(payTypeYfkModel.getPayId(), payTypeYfkModel);
            }
        }
        if (reset) {
            resetPayTypeSelected(true, true);
        }
    }

    HeavyActionWork heavyActionWork = new HeavyActionWork();

    private void onClickPayType(PayTypeModel payTypeModel) {
        // Taps that come too fast are dropped before permission and verification prompts can stack
        // up.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        XLog.d("[主屏小费] 点击支付方式 payId=" + payTypeModel.getPayId()
                + " payName=" + payTypeModel.getPayName());
        if (!hasPayPermission()) {
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderPayOrder, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean status, String msg, VerifyMenuModel verifyMenuModel) {
                if (status) {
                    if (!checkPayOrderReady()) {
                        //是否可以支付订单
                        return;
                    }
                    // When tip selection starts on the second screen, payment is deferred to the
                    // tip session and must not go ahead here as well.
                    if (tryShowPresentationTipSelect(payTypeModel, DataConstants.TipPayContinuation.NORMAL)) {
                        return;
                    }
                    onClickPayTypeNoVerity(payTypeModel);
                }
            }
        });
    }

    private boolean checkPresentationTipReady() {
        FyScreenManager screenManager = FyScreenManager.getInstance();
        if (!screenManager.hasScreen()) {
            XLog.d("[主屏小费] 副屏不可用：未检测到副屏");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_wei_jian_ce_dao));
            return false;
        }
        if (!SSAppConfig.getExtraSetConfig().isEnableScreen()) {
            XLog.d("[主屏小费] 副屏不可用：未开启副屏显示");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_xian_shi_wei_kai_qi));
            return false;
        }
        if (!screenManager.isSecondScreenShowing()) {
            XLog.d("[主屏小费] 副屏不可用：副屏窗口未显示");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_wei_jian_ce_dao));
            return false;
        }
        if (!screenManager.isSecondScreenTouchable()) {
            XLog.d("[主屏小费] 副屏不可用：副屏不支持触摸");
            AppInfoUtils.toast(I18nUtils.getString(R.string.fu_ping_bu_zhi_chi_chu_mo));
            return false;
        }
        return true;
    }

    /**
     * 尝试发起副屏小费选择。
     *
     * @return true=已发起小费选择流程；false=可直接执行原支付逻辑
     */
    private boolean tryShowPresentationTipSelect(PayTypeModel payTypeModel,
                                                 DataConstants.TipPayContinuation continuation) {
        // The service tip config is updated for this pay type before any mode check reads it.
        updateServiceTipConfigByPayType(payTypeModel);
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        // A forced tip turns a waiver into a charge before the waiver check, so forced tips cannot
        // be skipped here.
        if (tipConfigModel != null && tipConfigModel.isForceTip()
                && tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        if (tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            XLog.d("[主屏小费] 跳过副屏小费选择：收银台已选择不收小费 payId=" + payTypeModel.getPayId());
            return false;
        }
        if (!SSAppConfig.getExtraSetConfig().isEnableTipSelect()) {
            XLog.d("[主屏小费] 跳过副屏小费选择：未开启副屏选择小费");
            return false;
        }
        tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        if (tipConfigModel == null) {
            XLog.d("[主屏小费] 跳过副屏小费选择：门店无小费配置");
            return false;
        }
        // Only AUTO mode depends on the pay type; an explicit CHARGE asks for a tip with any pay
        // type.
        if (tipChargeMode == DataConstants.TipChargeMode.AUTO && !tipConfigModel.isPayTypeUsed(payTypeModel.getPayId())) {
            XLog.d("[主屏小费] 跳过副屏小费选择：支付方式不适用小费 payId=" + payTypeModel.getPayId());
            return false;
        }
        // Each failed screen check shows its own toast, and payment then goes ahead without a tip
        // prompt.
        if (!checkPresentationTipReady()) {
            return false;
        }
        preparePresentationTipConfig();

        XLog.d("[主屏小费] 发起副屏小费选择 payId=" + payTypeModel.getPayId()
                + " orderNo=" + (orderModel != null ? orderModel.getOrderNoStr() : "")
                + " continuation=" + continuation);
        tipSelectionSession = new TipConfigModel.TipSelectionSession(payTypeModel, continuation);
        // A new session drops any earlier confirmation, so a tip cannot carry over from another
        // pay type.
        confirmedTipPayType = null;
        showTipSelectWaitingDialog();
        EventBusHelp.post(new ModelMessage(106, orderModel));
        return true;
    }

    private void preparePresentationTipConfig() {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel configModel = appCalcManager.getShopTipConfigModel();
        if (configModel == null) {
            return;
        }
        // The tip settings are changed on a copy, so the shop config is left as it is.
        appCalcManager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(configModel));
        appCalcManager.getCurrentTipConfig().setTipPayTypeAllowed(false);
        appCalcManager.setCalcTipEnabled(true);
        // The cached tip fee is cleared before recalculation so a stale tip is not reused.
        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();
    }

    // ==================== 小费切换逻辑 ====================

    private void toggleTipChargeMode(boolean chargeTip) {
        DataConstants.TipChargeMode newMode = chargeTip
                ? DataConstants.TipChargeMode.CHARGE
                : DataConstants.TipChargeMode.WAIVE;
        // Choosing the mode that is already active switches back to AUTO and the shop defaults.
        if (tipChargeMode == newMode) {
            tipChargeMode = DataConstants.TipChargeMode.AUTO;
            restoreDefaultTipChargeMode();
        } else {
            applyTipChargeMode(chargeTip, false);
        }
    }

    private void restoreDefaultTipChargeMode() {
        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel configModel = appCalcManager.getShopTipConfigModel();
        appCalcManager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(configModel));
        appCalcManager.resetCalcTipEnabled();
        PayTypeModel lastTipPayType = activeTipPayType;
        // The active pay type is cleared before it is applied again, so the service tip config is
        // rebuilt from the defaults.
        if (lastTipPayType != null) {
            activeTipPayType = null;
            updateServiceTipConfigByPayType(lastTipPayType);
        } else {
            if (configModel != null) {
                // With no active pay type, whether tips are allowed falls back to whether every
                // pay type uses them.
                appCalcManager.getCurrentTipConfig().setTipPayTypeAllowed(configModel.isAllPayTypeUsed());
            }
            OrderBillManager.getInstance().clearTipFeeCache();
            calcOrderAmt();
        }
        updateTipChargeModeUI();
    }

    /** 收银台退出支付方式选择时，清理本次未确认的小费状态 */
    public void onPosPayInterrupted(OrderModel interruptedOrderModel) {
        if (!isShown() || orderModel == null || interruptedOrderModel == null) {
            return;
        }
        // 只处理当前订单
        if (orderModel == interruptedOrderModel
                || (orderModel.isVaildOrderNo()
                && orderModel.getOrderNo() == interruptedOrderModel.getOrderNo())) {
            clearPayTypeTipSelection();
        }
    }

    private void clearPayTypeTipSelection() {
        activeTipPayType = null;
        confirmedTipPayType = null;
        tipChargeMode = DataConstants.TipChargeMode.AUTO;
        tipSignatureBase64 = null;
        // Defaults are restored only outside bill or split-bill payment; otherwise only the UI is
        // refreshed, so the split tip state is kept.
        if (currentBillInfo == null && (orderModel == null || !orderModel.isBillSplitPay())) {
            restoreDefaultTipChargeMode();
        } else {
            updateTipChargeModeUI();
        }
    }

    private void applyConfirmedTip() {
        applyTipChargeMode(true, true);
    }

    private void applyTipChargeMode(boolean chargeTip, boolean isTipPayment) {
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        // A request to waive is ignored while the shop forces tips, and the mode stays as it was.
        if (!chargeTip && tipConfigModel != null && tipConfigModel.isForceTip()) {
            return;
        }
        tipChargeMode = chargeTip
                ? DataConstants.TipChargeMode.CHARGE
                : DataConstants.TipChargeMode.WAIVE;

        AppCalcManager appCalcManager = AppCalcManager.getInstance();
        TipConfigModel currentTipConfig = appCalcManager.getCurrentTipConfig();
        if (chargeTip) {
            // A current config is created from the shop config only when charging and none exists
            // yet.
            if (currentTipConfig == null) {
                tipConfigModel = appCalcManager.getShopTipConfigModel();
                if (tipConfigModel != null) {
                    currentTipConfig = CopyBeanUtils.copyTipConfigModel(tipConfigModel);
                    appCalcManager.setCurrentTipConfig(currentTipConfig);
                }
            }
            if (currentTipConfig != null) {
                currentTipConfig.setTipPayTypeAllowed(true);
            }
            // Only a confirmed tip payment forces tip calculation on; a cashier toggle goes back
            // to the default setting.
            if (isTipPayment) {
                appCalcManager.setCalcTipEnabled(true);
            } else {
                appCalcManager.resetCalcTipEnabled();
            }
        } else {
            if (currentTipConfig != null) {
                // Waiving also sets any changed tip total to zero, so no manual tip amount is left
                // behind.
                currentTipConfig.setChangeTipTotalAmt(0L);
                currentTipConfig.setTipPayTypeAllowed(false);
            }
            appCalcManager.setCalcTipEnabled(false);
        }
        OrderBillManager.getInstance().clearTipFeeCache();
        updateTipChargeModeUI();
        calcOrderAmt();
        XLog.d("[主屏小费] 收银台切换收取小费 chargeTip=" + chargeTip);
    }

    private void updateTipChargeModeUI() {
        // The views may not be bound yet; without them nothing is updated.
        if (tipNoneTv == null || tipChargeTv == null) {
            return;
        }
        TipConfigModel tipConfigModel = AppCalcManager.getInstance().getShopTipConfigModel();
        boolean tipConfigEnabled = tipConfigModel != null && tipConfigModel.isCashierControlTips();
        tipNoneTv.setVisibility(tipConfigEnabled ? View.VISIBLE : View.GONE);
        tipChargeTv.setVisibility(tipConfigEnabled ? View.VISIBLE : View.GONE);
        if (tipSwitchLayout != null) {
            // The switch shows only while the tip amount row is visible, so any change to that row
            // must call this method again.
            tipSwitchLayout.setVisibility(tipConfigEnabled
                    && tipPayAmtTv != null
                    && tipPayAmtTv.getVisibility() == View.VISIBLE
                    ? View.VISIBLE : View.GONE);
        }
        // The forced-tip correction is applied again here because the mode can change without
        // going through tryShowPresentationTipSelect.
        if (tipConfigModel != null && tipConfigModel.isForceTip()
                && tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        boolean hasActiveTipPayType = activeTipPayType != null && tipConfigModel != null;
        boolean activeTipPayTypeUsed = hasActiveTipPayType
                && tipConfigModel.isPayTypeUsed(activeTipPayType.getPayId());
        // In AUTO mode the selection follows whether the active pay type uses tips. With no active
        // pay type, neither option is selected.
        tipNoneTv.setSelected(tipChargeMode == DataConstants.TipChargeMode.WAIVE
                || (tipChargeMode == DataConstants.TipChargeMode.AUTO
                && hasActiveTipPayType && !activeTipPayTypeUsed));
        tipChargeTv.setSelected(tipChargeMode == DataConstants.TipChargeMode.CHARGE
                || (tipChargeMode == DataConstants.TipChargeMode.AUTO && activeTipPayTypeUsed));
    }

    private void setTipRowVisibility(int visibility) {
        tipPayAmtTv.setVisibility(visibility);
        // The switch visibility depends on the tip row, so it is recalculated after every change
        // to that row.
        updateTipChargeModeUI();
    }

}
