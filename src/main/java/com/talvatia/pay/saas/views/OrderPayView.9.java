package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewPayTypeAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.TaxFeeDetailDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.VipVerifyListener;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.vipModels.PresentationVipInfoModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.WipeZeroOptionHelper;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.order.FullOrderDisData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    Handler handler;

    OrderModel orderModel;
    MemberInfoModel memberInfoModel;
    OrderDisCalcRspData orderDisCalcRspData;
    PopupWindow zeroWipePop;
    private TaxFeeDetailDialog taxFeeDetailDialog;
    String zeroQuickType;
    long zeroQuickAmt;
    boolean isMemberChange;
    boolean orderChange = true;
    private boolean isLoading = true;

    boolean isIgnoreInput;
    CheckBox payExtCb;
    Button orderZeroView;
    View customerInfoView;
    View noCustomerView;
    TextView customerNameTv;
    TextView customerCardNoTv;
    TextView customerBalanceTv;
    TextView customerLevelTv;
    ImageView customerLogoIv;
    GoPayRechargeParams rechargeParams;
    NewPayTypeAdapter payTypeAdapter;
    HeavyActionWork heavyActionWork = new HeavyActionWork();
    OrderDiscountItemLayout discountItemLayout;
    List<PayTypeModel> payTypeList = new ArrayList<>();
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();
    PayTypeModel selectPayTypeModel;
    private boolean hasScanPayType;
    boolean isShowFastPay;
    boolean isMemberPayVerity = false;
    String mealCode = "";

    private void checkBalanceFastPay(MemberInfoModel modelPay) {
        // The quick balance payment uses the "YFK" pay type. If it cannot pay or the order cannot
        // be confirmed, the pending dialog is closed.
        PayTypeModel payTypeModel = payTypeHashMap.get("YFK");
        if (isCanPay(payTypeModel) && heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            if (!fastBalanceVerity(modelPay, payTypeModel)) {
                return;
            }
            selectPayTypeModel = payTypeModel;
            startFastOrderPay(payTypeModel);
        } else {
            ActivityManager.getInstance().dismissDialog();
        }
    }

    private boolean fastBalanceVerity(MemberInfoModel modelPay, PayTypeModel payTypeModel) {
        //余额支付校验
        if (modelPay.getBalance() < 1) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.hui_yuan_yu_e_bu_zu_i));
            ActivityManager.getInstance().dismissDialog();
            return false;
        }
        long payAmt = orderDisCalcRspData.getOrderPayAmt();

        isMemberPayVerity = modelPay.isBalancePayNeedVerify();

        //需要短信验证码时，距上次验证超过间隔则需要再次验证
        if (modelPay.isbalancePayNeedSmsCode() && System.currentTimeMillis() - lastMemberVerityTime > 21600L) {
            isMemberPayVerity = true;
        }
        if (!isMemberPayVerity) {
            return true;
        }
        //设置当前是快捷余额，会使用会员消费码的唯一性
        modelPay.isCustomerbefourPay = true;
        DialogUtils.showVipVerifyDialog(activity, modelPay, payAmt, new VipVerifyListener() {
            @Override
            public void callback(String password, boolean isPayPwd, boolean isSms) {
                isMemberPayVerity = false;
                lastMemberVerityTime = System.currentTimeMillis();
                selectPayTypeModel = payTypeModel;
                startFastOrderPay(payTypeModel);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Returning false here does not mean the payment failed. The payment goes on from the
        // dialog callback, so the caller must not start it as well.
        return false;
    }

    public void exitMember() {
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }
        DialogUtils.showWarnDialog(activity,
                I18nUtils.getString(R.string.que_ren_tui_chu_hui_yuan_j),
                null, I18nUtils.getString(R.string.exit), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearMember(true);
                    }
                });
    }

    /**
     * 设置会员数据
     *
     * @param memberInfoModel memberInfoModel
     */
    public void setMemberInfoModel(MemberInfoModel memberInfoModel, boolean isReloadPay) {
        this.memberInfoModel = memberInfoModel;
        // Without a member, any pending recharge parameters are discarded.
        if (memberInfoModel == null) {
            rechargeParams = null;
        }
        refreshMemberUI();
        if (isReloadPay) {
            refreshMemberWithCart(memberInfoModel);
        }
    }

    long lastMemberVerityTime;

    /**
     * 第一次保存数据
     */
    private void firstMemberDisType(MemberInfoModel modelPay, boolean isShowPayDialog) {
        firstMemberDisType(modelPay, isShowPayDialog, true);
    }

    private void firstMemberDisType(MemberInfoModel model, boolean isShowPayDialog, boolean isReloadPay) {
        this.isShowFastPay = isShowPayDialog;
        // The first-query and first-calc flags are set only when a member discount type exists.
        if (AppCalcManager.getInstance().hasMemberDisType()) {
            AppCalcManager.getInstance().setFirstQueryMember(true);
            AppCalcManager.getInstance().setFirstOrderCalc(true);
        }

        AppCalcManager.getInstance().setMemberInfoModel(model);

        // With isReloadPay, setMemberInfoModel is called with false, so refreshMemberWithCart does
        // not run twice. Otherwise only the field is set and no UI refresh happens.
        if (isReloadPay) {
            setMemberInfoModel(model, false);
        } else {
            this.memberInfoModel = model;
        }
        checkMemberPayType(isReloadPay);
        ShopCartManager.getInstance().notifyChange();

    }

    private void refreshMemberUI() {
        if (memberInfoModel != null) {
            noCustomerView.setVisibility(View.GONE);
            customerInfoView.setVisibility(View.VISIBLE);
            customerNameTv.setText(memberInfoModel.getShowName());
            // With permission "501305" the phone number is shown masked.
            customerCardNoTv.setText(AppPermissionHelps.checkPermission("501305")
                    ? StringHelp.keepPhoneScreat(memberInfoModel.getPhone()) : memberInfoModel.getPhone());
            if (memberInfoModel.isHRMember()) {
                customerLevelTv.setVisibility(View.GONE);
                customerBalanceTv.setText("");
            } else {
                customerBalanceTv.setText(I18nUtils.getString(R.string.yu_e_b) + StringHelp.formatSymbolMoneyFen(memberInfoModel.getBalance()));
                customerLevelTv.setVisibility(View.VISIBLE);
                customerLevelTv.setText(memberInfoModel.getLevelName());
            }

            GlideHelp.requestManager().load(memberInfoModel.getImgUrl())
                    .placeholder(R.mipmap.member_login_logo)
                    .dontAnimate()
                    .circleCrop()
                    .into(customerLogoIv);
            // Message 61 syncs member info to the secondary screen. It carries null when no member
            // is set.
            EventBusHelp.post(new ModelMessage(61, new PresentationVipInfoModel(memberInfoModel)));

        } else {
            noCustomerView.setVisibility(View.VISIBLE);
            customerInfoView.setVisibility(View.GONE);
            EventBusHelp.post(new ModelMessage(61, null));
        }

    }

    /**
     * 设置支付方式选中的状态
     *
     * @param isShowAnim 是否显示动画
     */
    public void resetPayTypeSelected(boolean isShowAnim, boolean isDefault) {
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = false;
        }
        selectPayTypeModel = null;
        //需要调用组合支付的支付方式
        for (PayTypeModel payTypeModel : payTypeList) {
            payTypeModel.check = AppCalcManager.getInstance().hasGroupPayType(payTypeModel.getPayId()
            );
        }
        if (isDefault) {
            defaultPayType();
        }
        if (isShowAnim) {
            notifyPayListUI();
        }
    }

    /**
     * 更新多支付选中的状态
     */
    private void notifyPayListUI() {
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 默认支付方式
     */
    private void defaultPayType() {
        // The configured default pay type is skipped while payExtCb is checked. An unknown key
        // selects nothing.
        if (payExtCb.isChecked()) {
            return;
        }
        String defaultPayType = SSAppConfig.getGeneralConfig().getDefaultPayType();
        if (TextUtils.isEmpty(defaultPayType)) {
            return;
        }
        //使用配置默认支付方式
        PayTypeModel payTypeDefault = payTypeHashMap.get(defaultPayType);
        if (payTypeDefault != null) {
            payTypeDefault.check = true;
            selectPayTypeModel = payTypeDefault;
        }
    }

    private void refreshPayList() {
        AppWorkManager.getInstance().loadPayTypeList(payTypeList, payTypeHashMap);
        // Scan payment is available only when the "scte" pay type is loaded.
        hasScanPayType = payTypeHashMap.get("scte") != null;
    }

    /**
     * 加载支付类型
     */
    private void loadPayType() {
        loadPayType(true);
    }

    public void loadPayType(boolean isMemberPay) {
        refreshPayList();
        checkMemberPayType(isMemberPay);
    }

    //=======================订单处理 start================================

    /**
     * 购物车内容改变 通知
     */
    public void updateShopCart() {
        orderChange = true;
        if (!LMAppConfig.isDeskBusi) {
            // A meal code that is empty or a single space counts as cleared. It is reset to "" and
            // manual input is accepted again.
            if (TextUtils.isEmpty(mealCode) || " ".equals(mealCode)) {//餐号被清除
                mealCode = "";
                isIgnoreInput = false;
            }
            AppCalcManager.getInstance().setFirstOrderCalc(true);
        }

        // No order and no new products in the cart means a fresh order, so leftover order
        // discounts are cleared.
        if  (orderModel == null && !ShopCartManager.getInstance().hasNewProduct()) {
            // 属于新订单
            //清空
            AppCalcManager.getInstance().clearOrderDiscount();
        }

        if (isMemberChange) {
            isMemberChange = false;
            // A member change cancels any pending delayed recalculation and recalculates
            // everything now.
            handler.removeMessages(2);
            resetZeroQuickOnDisChange();
            refreshOrderAll();
            if (isShowFastPay) {
                showFastPayDialog();
            }
            return;
        }
        refreshAllCalcAmt(false);
    }


    public void refreshAllCalcAmt(boolean isQuick) {
        // No recalculation is scheduled while the view is still loading.
        if (isLoading) {
            return;
        }
        // Debounce: removing the pending message first means a burst of cart changes leads to a
        // single recalculation. Non-desk mode waits 300 ms, desk mode waits 10 ms.
        handler.removeMessages(2);
        if (isQuick) {
            handler.sendEmptyMessageDelayed(2, 10);
        } else {
            handler.sendEmptyMessageDelayed(2, LMAppConfig.isDeskBusi ? 10 : 300);
        }
    }

    public void refreshMemberWithCart(MemberInfoModel memberInfoModel) {
        resetZeroQuickOnDisChange();
        //保存优惠
        AppCalcManager.getInstance().setMemberInfoModel(memberInfoModel);

        // When the cart holds new products, a cart change notification is sent instead of
        // recalculating here.
        if (ShopCartManager.getInstance().hasNewProduct()) {
            ShopCartManager.getInstance().notifyChange();
            return;
        }
        refreshOrderAll();
    }

    public void refreshOrderAll() {
        if (payTypeList.isEmpty()) {
            loadPayType();
        }
        // The wipe type must be set before orderCalc so that the calculation uses it.
        updateZeroType(false);
        AppCalcManager.getInstance().orderCalc(memberInfoModel, this.orderModel, true);
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (taxFeeDetailDialog != null && taxFeeDetailDialog.isShowing()) {
            taxFeeDetailDialog.refreshUI(orderModel);
        }
        discountItemLayout.setDataList(AppCalcManager.getInstance().getShowDiscountList());
        updateMemberDisAmt();
        updatePayAmtUI();
        updateCouponListUI();
    }


    public void calcOrderAmt() {
        calcOrderAmt(false);
    }

    // ======= 副屏演示小费 =======

    private TipConfigModel.TipSelectionSession tipSelectionSession;

    private String tipSignatureBase64;

    private PayTypeModel confirmedTipPayType;

    /**
     * 副屏演示：接收小费配置变更
     */
    public void onPresentationTipChanged(String tipData, long customAmt) {
        onPresentationTipChanged(tipData, customAmt, false);
    }

    /**
     * 副屏演示：接收小费配置变更
     */
    public void onPresentationTipChanged(String tipData, long customAmt,
                                         boolean hasAmount) {
        if (tipSelectionSession == null) {
            return;
        }
        XLog.d("[主屏小费] 收到副屏小费变更 tipData="+tipData+" customAmt="+customAmt);

        AppCalcManager.getInstance().setCalcTipEnabled(true);

        TipConfigModel config = AppCalcManager.getInstance().getCurrentTipConfig();
        if (config == null) {
            TipConfigModel shopConfig =
                    AppCalcManager.getInstance()
                            .getShopTipConfigModel();
            if (shopConfig == null) {
                return;
            }
            // The per-order tip config is built from the shop config by CopyBeanUtils, so the
            // edits below go to the current order's config.
            config = CopyBeanUtils.copyTipConfigModel(shopConfig);
            AppCalcManager.getInstance().setCurrentTipConfig(config);
        }

        // A forced tip needs either a preset selection (tipData) or a positive custom amount.
        if (config.isForceTip() && customAmt <= 0 && TextUtils.isEmpty(tipData)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
            return;
        }

        // Limits apply only to a custom amount. With paidTipAmt 100, a custom 50 is rejected. With
        // feeAmtLimit 1000, a custom 1200 is rejected. A limit of null or 0 means no upper bound.
        if (TextUtils.isEmpty(tipData)) {
            if (customAmt < config.getPaidTipAmt()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_shao_yu) 
                        + StringHelp.formatSymbolMoneyFen(config.getPaidTipAmt()));
                return;
            } else {
                Long feeAmtLimit = config.getFeeAmtLimit();
                if (feeAmtLimit != null && feeAmtLimit > 0 && customAmt > feeAmtLimit) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.xiao_fei_jin_e_bu_neng_chao_guo) 
                            + StringHelp.formatSymbolMoneyFen(feeAmtLimit));
                    return;
                }
            }
        }

        config.setChangeTipTotalAmt(0L);
        // A custom amount takes precedence over a preset selection. Only one of tipData and the
        // specified amount is set at a time.
        if (customAmt > 0) {
            config.setTipData("");
            config.setUserSpecifiedTipAmt(customAmt);
            config.setTipPayTypeAllowed(hasAmount);
        } else if (!TextUtils.isEmpty(tipData)) {
            config.setTipData(tipData);
            config.setUserSpecifiedTipAmt(0L);
            config.setTipPayTypeAllowed(hasAmount);
        } else {
            config.setTipData("");
            config.setUserSpecifiedTipAmt(0L);
            config.setTipPayTypeAllowed(false);
        }

        // The cached tip fee is cleared before recalculating, so the new tip selection is used.
        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();

        OrderDisCalcRspData rspData = AppCalcManager.getInstance()
                .getOrderDisCalcRspData();
        XLog.d("[主屏小费] 小费重算完成 tipAmt=" +
                (rspData == null ? -1 : rspData.getTipAmt()) +
                " orderPayAmt=" +
                (rspData == null ? -1 : rspData.getOrderPayAmt()));

        // When the secondary screen reports an amount, the flow goes on as if signing finished,
        // but without a signature.
        if (hasAmount && rspData != null) {
            onPresentationSignatureDone(null);
        }
    }

    /**
     * 副屏演示：接收签名完成信号，自动继续支付
     */
    public void onPresentationSignatureDone(String signatureBase64) {
        TipConfigModel.TipSelectionSession sesion = tipSelectionSession;
        XLog.d("[主屏小费] 收到副屏确认签名 waitingTipSelect="+(sesion != null)
                +" hasSignature="+!TextUtils.isEmpty(signatureBase64)
                +" pendingPayId="+(sesion == null ? "" : sesion.payType.getPayId()));
        if (sesion == null) {
            return;
        }

        AppCalcManager calcManager = AppCalcManager.getInstance();
        TipConfigModel config = calcManager.getCurrentTipConfig();
        if (config == null) {
            return;
        }

        if (config.isForceTip() && !config.hasTipSelection()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.tip_selection_required));
            return;
        }

        config.setTipPayTypeAllowed(config.hasTipSelection());
        calcManager.setCalcTipEnabled(true);
        OrderBillManager.getInstance().clearTipFeeCache();
        calcOrderAmt();
        if (calcManager.getOrderDisCalcRspData() == null) {
            return;
        }

        // The session is cleared only after a recalculation has produced a result. If calcOrderAmt
        // left no result, the session stays, and a later signal from the secondary screen can
        // retry.
        this.tipSelectionSession = null;
        this.tipSignatureBase64 = signatureBase64;
        dismissTipSelectWaitingDialog();
        EventBusHelp.post(new BaseMessage(107));
        confirmedTipPayType = sesion.payType;
        // NORMAL goes back through the regular pay type click without member verification. The
        // other continuations resume the quick cash input or the quick order payment that was
        // waiting on the tip.
        if (sesion.continuation != DataConstants.TipPayContinuation.NORMAL) {
            if (sesion.continuation == DataConstants.TipPayContinuation.FAST_CASH_INPUT) {
                showFastCashInput(sesion.payType);
            } else {
                startFastOrderPay(sesion.payType);
            }
        } else {
            onClickPayTypeNoVerity(sesion.payType);
        }

        // The payment above is dispatched even when this view is hidden. Only the click reset and
        // the toast depend on visibility.
        if (getVisibility() != VISIBLE) {
            return;
        }
        ClickUtils.reset();
        if (!TextUtils.isEmpty(signatureBase64)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gu_ke_qian_ming_yi_wan_cheng_dqing_fa_qi_zhi_fu));
        }
    }

    /**
     * 保存小费签名到订单
     */
    private void saveTipSignatureToDb(OrderModel orderModel) {
        if (TextUtils.isEmpty(tipSignatureBase64) || orderModel == null) {
            return;
        }
        try {
            SqliteProductManager.getInstance().saveOrUpdateOrderSignature(
                    orderModel.getOrderNo(), orderModel.getThirdOrderNo(),
                    tipSignatureBase64);
            // The signature is dropped only after a successful save. On failure it is kept and
            // logged, so a later call can save it again.
            tipSignatureBase64 = null;
            XLog.d("OrderPayView 订单签名已保存 orderNo="+orderModel.getOrderNoStr());
        } catch (Exception e) {
            XLog.e("OrderPayView 保存订单签名失败", e);
        }
    }

    /**
     * 收费类型 改变
     *
     * @param fullOrderDisData fullOrderDisData
     * @param selectType       selectType
     */
    private void updateDiscountList(FullOrderDisData fullOrderDisData, int selectType) {

        resetZeroQuickOnDisChange();
        updateZeroType(false);
        AppCalcManager.getInstance().checkedDiscountModel(orderModel, fullOrderDisData, selectType);
        discountItemLayout.reloadData();

        updatePayAmtUI();
    }

    /**
     * 改Pay金额 改变折扣
     * 1，打折，其它，减免
     */
    private void updateCashierPayAmt(int type, long disAmt, double disRate, String disReason) {

        // A discount change drops the quick wipe choice, because its amount was based on the old
        // total.
        resetZeroQuickOnDisChange();

        // Type 1 discounts by rate. Any other type reduces by a fixed amount.
        if (1 == type) {
            AppCalcManager.getInstance().calcOrderDisWithDiscount(disRate, disReason);
        } else {
            AppCalcManager.getInstance().calcOrderDisWithDisAmt(disAmt, disReason);
        }
        updateZeroType(false);

        refreshPayAmt();

        discountItemLayout.reloadData();
    }


    private void calcOrderAmt(boolean hasZeroAction) {
        updateZeroType(hasZeroAction);
        refreshPayAmt();
    }

    private void refreshPayAmt() {
        AppCalcManager.getInstance().orderCalc(this.orderModel);
        orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        updatePayAmtUI();
    }

    private void updateZeroType(boolean hasZeroAction) {
        // A quick wipe choice overrides the shop zero-wiping settings until
        // resetZeroQuickOnDisChange clears it.
        if (!TextUtils.isEmpty(zeroQuickType)) {
            if ("09".equals(zeroQuickType)) {
                // For type "09" the quick amount never exceeds the amount that can be wiped. For
                // example, a quick amount of 150 against a base of 120 becomes 120.
                zeroQuickAmt = Math.min(zeroQuickAmt, getWipeZeroBaseAmt());
            }
            AppCalcManager.getInstance().setWipeZeroType(zeroQuickType);
            AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);
            return;
        }

        String zeroWipe=null;
        // Otherwise the shop wipe method applies in two cases: when zero wiping is requested or
        // configured for all payments, or only for cash when the selected pay type is cash. The
        // amount is reset to 0 either way.
        if (hasZeroAction || SSAppConfig.getShopConfig().isPayZeroWiping()) {
            zeroWipe = SSAppConfig.getShopConfig().getZeroWipingMethod();
        } else if (SSAppConfig.getShopConfig().isCashZeroWiping() && selectPayTypeModel != null
                && selectPayTypeModel.isCashPay()) {
            zeroWipe = SSAppConfig.getShopConfig().getZeroWipingMethod();
        }

        AppCalcManager.getInstance().setWipeZeroType(zeroWipe);
        AppCalcManager.getInstance().setWipeZeroAmt(0);
    }

    private void refreshZeroAmt() {
        updateZeroType(false);
        refreshPayAmt();
    }

    private void showZeroWipeMenu() {
        if (orderDisCalcRspData == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }
        // Calling this again while the popup is open closes it.
        if (zeroWipePop != null && zeroWipePop.isShowing()) {
            dismissZeroWipeMenu();
            return;
        }
        WipeZeroPopupWindow window = new WipeZeroPopupWindow(orderZeroView,
                WipeZeroOptionHelper.create(getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod()),
                getEffectZeroType(),
                SharedPreferencesUtil.get("order_zero_quick_show", false),
                show -> {
                    // The quick-show choice is stored in preferences and applied to the UI at
                    // once.
                    SharedPreferencesUtil.put("order_zero_quick_show", show);
                    updateZeroQuickUI();
                },
                this::selectZeroOption);
        zeroWipePop = window;
        window.show(orderZeroView);
    }

}
