package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.AlertDialog;
import com.talvatia.pay.saas.dialog.AppWaitDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.dialog.OrderOnePayInfoDialog;
import com.talvatia.pay.saas.dialog.OrderTipSelectDialog;
import com.talvatia.pay.saas.dialog.PayCouponDialog;
import com.talvatia.pay.saas.dialog.TwCardPayDialog;
import com.talvatia.pay.saas.factory.MealAssistFactory;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppCouponManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    GoPayRechargeParams rechargeParams;

    PayTypeModel selectPayTypeModel;
    private TipConfigModel.TipSelectionSession tipSelectionSession;
    private PayTypeModel confirmedTipPayType;
    private AppWaitDialog tipSelectWaitingDialog;
    /** 小费收取方式（默认自动） */
    private DataConstants.TipChargeMode tipChargeMode = DataConstants.TipChargeMode.AUTO;
    OrderDisCalcRspData orderDisCalcRspData;
    MemberInfoModel memberInfoModel;
    OrderModel orderModel;
    HeavyActionWork heavyActionWork = new HeavyActionWork();
    private String tipSignatureBase64;
    /**
     * Full amount tendered by the customer, in fen; can exceed the order amount.
     */
    long cashReceivedAmt;
    boolean scanChangeAmt = false;
    /**
     * Amount actually applied to the order, in fen; never above the order payable amount when set
     * from cash input.
     */
    long partPayAmt = 0L;

    /**
     * Captures the session before dismissing the previous dialog, so the timeout/cancel callback
     * can tell whether its own session is still current.
     */
    private void showTipSelectWaitingDialog() {
        TipConfigModel.TipSelectionSession session = tipSelectionSession;
        dismissTipSelectWaitingDialog();
        tipSelectWaitingDialog = new AppWaitDialog()
                .setWaitSeconds(60)
                .setMessage(I18nUtils.getString(R.string.deng_dai_gu_ke_xuan_ze_xiao_fei))
                .setCancelText(I18nUtils.getString(R.string.qu_xiao_gu_ke_xuan_ze_xiao_fei))
                .setAutoDismissOnTimeout(true)
                .setOnWaitListener(new AppWaitDialog.OnWaitListener() {
                    @Override
                    public void onFinish(boolean isTimeout) {
                        // Only the session that opened this dialog may cancel; a stale dialog
                        // finishing after a newer session started must leave that session alone.
                        if (tipSelectionSession == session) {
                            cancelPresentationTipSelect();
                        }
                    }
                });
        tipSelectWaitingDialog.show();
    }

    /** 取消/超时后清除当前小费待选 session */
    private void cancelPresentationTipSelect() {
        // No pending session means nothing to cancel, so a second cancel or timeout does not post
        // message 107 again.
        if (tipSelectionSession == null) {
            return;
        }
        tipSelectionSession = null;
        confirmedTipPayType = null;
        dismissTipSelectWaitingDialog();
        clearPayTypeTipSelection();
        com.elvishew.xlog.XLog.d("[主屏小费] 取消/超时等待顾客选择小费");
        EventBusHelp.post(new BaseMessage(107));
    }

    /** 重置全部小费状态 */
    private void resetTipState() {
        tipSelectionSession = null;
        confirmedTipPayType = null;
        activeTipPayType = null;
        tipChargeMode = DataConstants.TipChargeMode.AUTO;
        tipSignatureBase64 = null;
        dismissTipSelectWaitingDialog();
        EventBusHelp.post(new BaseMessage(107));
    }

    /**
     * Clears the field and detaches the listener before dismissing, so dismissing never fires
     * onFinish and re-enters cancelPresentationTipSelect.
     */
    private void dismissTipSelectWaitingDialog() {
        AppWaitDialog dialog = tipSelectWaitingDialog;
        if (dialog != null) {
            tipSelectWaitingDialog = null;
            dialog.setOnWaitListener(null);
            dialog.dismiss();
        }
    }

    private void onClickPayTypeNoVerity(final PayTypeModel payTypeModel) {
        // When a required tip is missing, ensureRequiredTip shows the tip dialog and returns
        // false; after confirmation this method re-enters from the top, so the tip check runs
        // again.
        if (!ensureRequiredTip(payTypeModel, () -> onClickPayTypeNoVerity(payTypeModel))) {
            return;
        }
        // Each click starts without recharge params and with amount input on; the recharge branch
        // later changes both.
        this.rechargeParams = null;
        payTypeModel.isInputAmt = true;
        PayQueryManager.getInstance().setPrePayScanCode(null);
        if (payTypeModel.isFreePayType()) {
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.FREE_ORDER, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean verify, String verifyTypeId, VerifyMenuModel verifyMenuModel) {
                    if (!verify) return;
                    onPayTypeSelect(payTypeModel);
                }
            });
            return;
        }

        // The recharge offer applies only to the default scan type and cash.
        boolean openCloudPay = payTypeModel.isDefaultScanType() || payTypeModel.isCashPay();

        /** 满足条件时先查询会员充值规则 */
        if(memberInfoModel!=null
                && openCloudPay
                && !AppCalcUtils.hasCoupon(orderDisCalcRspData.getGroupPayDisData())
                && orderDisCalcRspData.getOrderPayAmt()>0
                && AppCalcUtils.isMemberRechargeFee(orderModel)){
            queryMemberRechargre(payTypeModel);
        }else{
            onPayTypeSelect(payTypeModel);
        }
    }

    private void queryMemberRechargre(final PayTypeModel payTypeModel) {
        DataManager.getInstance().getRechargePayRule(memberInfoModel, new OnDataListener<List<RechargeRuleModel>>() {
            @Override
            public void callBack(HttpStatus<List<RechargeRuleModel>> status) {
                // Only the first rule is offered; a failed query or empty list falls back to
                // paying normally.
                if (status.success && status.obj != null && !status.obj.isEmpty()) {
                        final GoPayRechargeParams goPayRechargeParams = new GoPayRechargeParams(orderDisCalcRspData, status.obj.get(0));

                        AlertDialog alertDialog = DialogUtils.showWarnDialog(activity
                                , I18nUtils.getString(R.string.huo_dong_ti_xing)
                                , goPayRechargeParams.getMessage()
                                , goPayRechargeParams.getRechargeTxt(), goPayRechargeParams.getNoRechargeTxt(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                       // This button pays without recharge; rechargeParams stays
                                       // null as set in onClickPayTypeNoVerity.
                                       onPayTypeSelect(payTypeModel);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        rechargeParams = goPayRechargeParams;
                                        // Recharge chosen: amount input is turned off, so the
                                        // payment goes straight through for the full amount.
                                        payTypeModel.isInputAmt = false;
                                        onPayTypeSelect(payTypeModel);
                                    }
                                });

                        if (alertDialog != null) {
                            alertDialog.setShowCloseIv(true);
                        }
                } else {
                    onPayTypeSelect(payTypeModel);
                }
            }
        });
    }

    private void onPayTypeSelect(final PayTypeModel selectPayTypeModel) {
        confirmedTipPayType = null;
        if (isCanPay(selectPayTypeModel)
                && heavyActionWork.isCanConfirmOrder(orderModel, selectPayTypeModel, orderDisCalcRspData)) {

            // Every new selection starts with no tendered or partial amount.
            scanChangeAmt = true;
            partPayAmt = 0;
            cashReceivedAmt = 0;
            updateCheckExtState();

            // The previous selection is unchecked and cleared before the free/credit checks, so a
            // rejected pay type leaves nothing selected.
            if (this.selectPayTypeModel != null) {
                this.selectPayTypeModel.check = false;
            }
            this.selectPayTypeModel = null;

            if (selectPayTypeModel.isFreePayType()
                    && !heavyActionWork.isCanFree(orderModel, orderDisCalcRspData)) {
                return;
            }

            if (selectPayTypeModel.isCreditPay() && !heavyActionWork.isCanCredit(orderModel, orderDisCalcRspData)) {
                return;
            }


            // Pay types with discounts go through the group coupon dialog and are not stored as
            // the selection here.
            if (selectPayTypeModel.hasDiscount()) {
                showGroupDialog(selectPayTypeModel, false,null);
                return;
            }
            resetPayTypeSelected(false, false);
            this.selectPayTypeModel = selectPayTypeModel;

            // The TW card pay type is handled entirely by its own dialog, skipping tip sync, zero
            // wiping and order confirmation.
            if (twPaySelectPay(selectPayTypeModel)) return;
            updateServiceTipConfigByPayType(selectPayTypeModel);
            if (selectPayTypeModel.isCashPay() && SSAppConfig.getShopConfig().isCashZeroWiping()) {
                refreshZeroAmt();
            }

            heavyActionWork.checkConfirmOrder(isHeavyOrder(), getGuestsCount(), (z, s, o) -> {
                if (selectPayTypeModel.isCashOrCustomPay()) {
                    showInputCashPay();
                } else {
                    showInputPayAmt();
                }
            });
        }
    }

    /** 设置了必须选择小费时，未选中小费则阻止继续支付 */
    private boolean ensureRequiredTip(final PayTypeModel payTypeModel, Runnable resumePay) {
        AppCalcManager manager = AppCalcManager.getInstance();
        TipConfigModel shopConfig = manager.getShopTipConfigModel();
        if (shopConfig == null || !shopConfig.isForceTip()
                || !shopConfig.isPayTypeUsed(payTypeModel.getPayId())) {
            return true;
        }
        // A required tip cannot stay waived, so WAIVE is switched to CHARGE; AUTO and CHARGE are
        // kept.
        if (tipChargeMode == DataConstants.TipChargeMode.WAIVE) {
            tipChargeMode = DataConstants.TipChargeMode.CHARGE;
        }
        TipConfigModel config = manager.getCurrentTipConfig();
        if (config == null) {
            config = CopyBeanUtils.copyTipConfigModel(shopConfig);
            manager.setCurrentTipConfig(config);
        }
        config.setTipPayTypeAllowed(true);
        // Tip already chosen and tip calculation enabled: recalculate and let payment continue
        // without a dialog.
        if (manager.isCalcTipEnabled() && config.hasTipSelection()) {
            calcOrderAmt();
            return true;
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
        DialogUtils.showOrderTipAmtDialog(activity, orderDisCalcRspData, new OrderTipSelectDialog.OnTipSelectListener() {
            @Override
            public void onConfirm(String tipName, long tipAmt) {
                applyConfirmedTip();
                resumePay.run();
            }
        });
        // Payment continues only from onConfirm; cancelling the tip dialog leaves the pay type
        // unselected.
        return false;
    }

    /** 最近一次用于同步小费配置的支付方式 */
    private PayTypeModel activeTipPayType;

    /** 根据当前支付方式同步小费配置；支付方式变化时重算订单金额 */
    private void updateServiceTipConfigByPayType(PayTypeModel payTypeModel) {
        // True on the first call, when no pay type was synced yet; pay types compare by pay id,
        // not by instance.
        boolean payTypeChanged = activeTipPayType == null
                || !TextUtils.equals(activeTipPayType.getPayId(), payTypeModel.getPayId());
        activeTipPayType = payTypeModel;
        AppCalcManager manager = AppCalcManager.getInstance();
        TipConfigModel shopConfig = manager.getShopTipConfigModel();
        if (payTypeChanged && shopConfig != null) {
            manager.setCurrentTipConfig(CopyBeanUtils.copyTipConfigModel(shopConfig));
        }
        // With tip selection enabled, a changed pay type starts with tip not allowed until one is
        // chosen, and the charge-mode handling below is skipped.
        if (payTypeChanged && shopConfig != null
                && SSAppConfig.getExtraSetConfig().isEnableTipSelect()) {
            manager.getCurrentTipConfig().setTipPayTypeAllowed(false);
            OrderBillManager.getInstance().clearTipFeeCache();
            updateTipChargeModeUI();
            calcOrderAmt();
            return;
        }
        // A manually chosen mode (CHARGE or WAIVE) survives pay type changes and is only
        // re-applied when the pay type changes.
        if (tipChargeMode != DataConstants.TipChargeMode.AUTO) {
            if (payTypeChanged) {
                applyTipChargeMode(tipChargeMode == DataConstants.TipChargeMode.CHARGE, false);
            }
            return;
        }
        // In AUTO mode the tip is allowed only for pay types listed in the shop tip config.
        boolean usesTip = shopConfig != null
                && shopConfig.isPayTypeUsed(payTypeModel.getPayId());
        updateTipChargeModeUI();
        if (!payTypeChanged) {
            return;
        }
        if (shopConfig != null) {
            manager.getCurrentTipConfig().setTipPayTypeAllowed(usesTip);
            OrderBillManager.getInstance().clearTipFeeCache();
            calcOrderAmt();
        }
    }

    /** 打开餐助用户查询弹窗，确认后按所选支付方式支付 */
    private void startMealAssistPay(final PayTypeModel payTypeModel, final OrderGoPayParams orderGoPayParams) {
        ActivityManager.getInstance().dismissDialog();
        MealAssistFactory.get().openQueryDialog(activity, (userInfoDialog, mealAssistUserInfo) -> {
            orderGoPayParams.mealAssistUserInfo = mealAssistUserInfo;
            heavyActionWork.orderPayWithPayType(orderGoPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    // On failure the user dialog stays open so the query can be retried.
                    if (!status.success) {
                        return;
                    }
                    userInfoDialog.dismiss();
                    updatePayList(false, true);
                }
            });
        }, orderModel);
    }

    private boolean twPaySelectPay(final PayTypeModel payTypeModel) {
        if (!(DataConstants.DevicePayType.TW_PAY_TYPE_NAME.equals(payTypeModel.getPayName()))) {
            return false;
        }

        final long orderPayAmt = AppCalcManager.getInstance().getOrderDisCalcRspData().getOrderPayAmt();

        // Nothing is shown for a zero or negative amount, but true still stops the caller's normal
        // flow.
        if (orderPayAmt <= 0) return true;

        // Amounts are in fen as formatted by formatSymbolMoneyFen; 65500 itself is rejected, so
        // 65499 (654.99) is the largest allowed.
        if (orderPayAmt >= 65500) {
            AppInfoUtils.toast(payTypeModel.getPayName()+I18nUtils.getString(R.string.dan_bi_zhi_fu_bu_neng_chao_guo)+StringHelp.formatSymbolMoneyFen(65500));
            return true;
        }

        new TwCardPayDialog(payTypeModel, orderPayAmt, new TwCardPayDialog.OnTwPayListener() {
            @Override
            public void onTwPaySuccess(long realPayAmt, PayTypeModel payTypeModel1) {
                selectPayTypeModel = payTypeModel1;
                // Records the order amount read when the dialog opened, not realPayAmt reported by
                // the card dialog.
                partPayAmt = orderPayAmt;
                onOrderPayOrder();
            }
        }).show();

        return true;
    }

    private void showRefundOrderDialog(String payType, DialogInterface.OnClickListener onClickListener) {
        DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.que_ren) + ConstHelps.getPayTypeStr(payType) + I18nUtils.getString(R.string.tui_kuan) + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderPayAmt()) + "?", onClickListener);
    }

    private void showInputCashPay() {
        if (isRefundOrder()) {
            showRefundOrderDialog(selectPayTypeModel.getPayId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onOrderPayOrder();
                }
            });
            return;
        }

        long orderPayAmt = orderDisCalcRspData.getOrderPayAmt();


        // The amount dialog is skipped only when input is allowed, the amount is positive and
        // confirmation can be skipped; otherwise the full amount is paid directly.
        if (selectPayTypeModel.isInputAmt && (orderPayAmt <= 0 || !canSkipPayAmountConfirmation())) {
            InputOrderAmtDialog fastCashOrderPay=InputOrderAmtDialog.getFastCashOrderPay(orderDisCalcRspData.getOrderPayAmt()
                    , false,selectPayTypeModel);
            fastCashOrderPay.show();
            fastCashOrderPay.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {

                @Override
                public void onOrderAmtChange(int payType, long amt, String cashPayChange) {
                    // cashReceivedAmt keeps the full tendered amount while partPayAmt is capped at
                    // the order amount, e.g. order 8000, tendered 10000 gives cashReceivedAmt
                    // 10000 and partPayAmt 8000.
                    cashReceivedAmt = amt;
                    partPayAmt = cashReceivedAmt;
                    if (partPayAmt > orderDisCalcRspData.getOrderPayAmt()) {
                        partPayAmt = orderDisCalcRspData.getOrderPayAmt();
                    }
                    onOrderPayOrder();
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
        } else {
            partPayAmt = orderPayAmt;
            onOrderPayOrder();
        }
    }
    InputOrderAmtDialog fastCashOrderPay;

    /** 输入金额弹窗取消时，清除该支付方式的待选小费 */
    private void onInputPayAmtDialogDismiss() {

        // Cancelling amount input drops the pending tip selection for this pay type.
        clearPayTypeTipSelection();
    }

    public void showGroupVerityDialog(final PayTypeModel payTypeModel, boolean checked, PayCouponListModel payCouponListModel) {
        AppCalcManager.getInstance().loadSrcPayType(payTypeModel, orderModel);
        PayCouponDialog payCouponDialog = new PayCouponDialog(activity);
        // Without an order, a new third-party order number built from the terminal id stands in as
        // the action id.
        payCouponDialog.setLastGroupList(orderModel != null ? orderModel.getActionId() : ServerUtils.nextThirdOrderNo(I18nUtils.getString(R.string.tuan_gou_yan_quan), LoginCtrl.getInstance().getUserModel().getTermId()), payTypeModel, orderModel, payTypeModel.getSelectDiscountList(),payCouponListModel);
        payCouponDialog.setOnGroupCouponListener(new PayCouponDialog.OnGroupCouponListener() {

            @Override
            public void onCouponVerifyDone(List<DiscountItemModel> discountItemModels) {
                payTypeModel.setSelectDiscountList(discountItemModels);
                selectGroupSync(payTypeModel, true);
            }

            @Override
            public boolean onOneCouponVerity(PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog, PayCouponListModel payCouponListModel) {
                if (isHeavyOrder()) {
                    consumeOneCoupon(payTypeModel, queryDialog, onePayDialog, payCouponListModel);
                }else{
                    lightOneCouponVerity(payTypeModel,queryDialog,onePayDialog,payCouponListModel);
                }
                // Always reports the verification as handled.
                return true;
            }
        });
        payCouponDialog.show();
    }

    private void consumeOneCoupon( final PayTypeModel payTypeModel, final PayCouponDialog queryDialog, final OrderOnePayInfoDialog onePayDialog, PayCouponListModel payCouponListModel) {
        ActivityManager.getInstance().showDialog();
        AppCouponManager.getInstance().couponConsumeSync(orderModel, payCouponListModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // On failure, or for heavy orders, only the result is reported; otherwise the
                // returned group payments rebuild the discount list first.
                if (!status.success||orderModel.isHeavyOrder()) {
                    consumeOneCouponNotify(status,queryDialog,onePayDialog);
                    return;
                }
                List<GroupPayModel> list = (List<GroupPayModel>) status.obj;

                // Keyed by uuid, so a repeated discount keeps its first position and the last
                // copy's values.
                LinkedHashMap<String, DiscountItemModel> linkedHashMap = new LinkedHashMap<>();

                for (GroupPayModel groupPayModel : list) {
                    DiscountItemModel discountModel = CopyBeanUtils.copyDiscountBean(groupPayModel);
                    AppCalcUtils.updatePayType(payTypeModel, discountModel);
                    linkedHashMap.put(discountModel.getUuid(), discountModel);
                }

                payTypeModel.setSelectDiscountList(new ArrayList<>(linkedHashMap.values()));

                // The result is reported and the group sync runs after the pay list refresh,
                // whether or not the refresh succeeded.
                DataManager.getInstance().getOrderPayList(false, orderModel, null, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        consumeOneCouponNotify(status,queryDialog,onePayDialog);
                        selectGroupSync(payTypeModel, true);
                    }
                });

            }
        });
    }

    private void consumeOneCouponNotify(HttpStatus status, PayCouponDialog queryDialog, OrderOnePayInfoDialog onePayDialog) {
        // The progress dialog closes on every result; on failure the coupon dialogs stay open so
        // the user can retry.
        ActivityManager.getInstance().dismissDialog();
        if(!status.success){
            AppInfoUtils.toast(status.msg);
            return;
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.he_xiao_cheng_gong_i));
        if(queryDialog!=null){
            // A failed dismiss is logged only, so closing the second dialog is still attempted.
            try{
                queryDialog.dismiss();
            }catch (Exception ex){
                XLog.e("关闭弹出框 queryDialog 失败",ex);
            }
        }
        if(onePayDialog!=null){
            try{
                onePayDialog.dismiss();
            }catch (Exception ex){
                XLog.e("关闭弹出框 onePayDialog 失败",ex);
            }
        }
    }
}
