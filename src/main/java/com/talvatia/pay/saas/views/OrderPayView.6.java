package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.NewPayTypeAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.DisOldWeakDetailDialog;
import com.talvatia.pay.saas.dialog.OrderBillListDialog;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    DeskInfoModel deskInfoModel;
    private DeskInfoModel lightDeskInfoModel;
    OrderModel orderModel;
    OrderDisCalcRspData orderDisCalcRspData;
    /**
     * 支付方式
     */
    List<PayTypeModel> payTypeList = new ArrayList<>();
    /**
     * Looked up by the keys "CASH" and "scte" when a default pay type is chosen.
     */
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();
    PayTypeModel selectPayTypeModel;
    /**
     * 零元快捷
     */
    String zeroQuickType;
    /**
     * 订单是否有变化
     */
    boolean orderChange = true;
    boolean printPreTicket;
    boolean payDonePrintTicket;
    MemberInfoModel memberInfoModel;
    GoPayRechargeParams rechargeParams;
    private boolean skipQueryOrder;

    /**
     * heavy action work
     */
    HeavyActionWork heavyActionWork = new HeavyActionWork();
    /**
     * 状态,数据是否获取中
     */
    private boolean isLoading = true;
    boolean isBookOrder;
    private Callback<Void> preTicketCallback;

    long partPayAmt = 0L;

    String mealCode = "";

    private OrderBillInfoData tmpPrintBillInfo;

    private OrderBillInfoData currentBillInfo;
    private OrderBillListDialog billListDialog;

    TitleValueView cashierDiscountTv;
    TitleValueView orderDisAmtTv;
    TitleValueView befourPayAmtTv;
    TitleValueView oldWeakDisAmtTv;
    TextView memberDisAmtInfoTv;
    Button payBtn;
    Button payDonePrintTicketBtn;
    Button orderZeroView;
    Button splitOrderBtn;
    Handler handler;
    OrderDiscountItemLayout discountItemLayout;
    Button doneOrderBtn;
    CheckBox printTicketCb;
    CheckBox printInvoiceCb;
    CheckBox payExtCb;
    NewPayTypeAdapter payTypeAdapter;
    View customerInfoView;
    View noCustomerView;


    /**
     * 清除会员信息
     *
     * @param sendEvent
     */
    public void clearMemberWithLoad(boolean sendEvent) {
        // With no member there is nothing to exit, and no request is sent.
        if (memberInfoModel == null) {
            return;
        }
        DataManager.getInstance().customerExit(true, sendEvent, orderModel, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (orderModel != null) {
                        // Must stay before setMemberInfoModel(null, true), because it reads
                        // memberInfoModel's open id. The table cache is cleared only when an order
                        // exists.
                        TableCacheManager.getInstance().clearMember(memberInfoModel.getOpenId(), orderModel.getOrderNo());
                    }
                    ShopCartManager.getInstance().clearExitMember();
                    // 主要是展示用户数据
                    setMemberInfoModel(null, true);
                    // 判断支付方式是否有效
                    checkMemberPayType(true);
                } else {
                    // On failure the member stays attached and only the message is shown.
                    AppInfoUtils.toast(httpStatus.msg);
                }
            }
        });
    }

    public void cacheData() {
        // Booking orders are never cached.
        if (isBookOrder) {
            return;
        }
        if (LMAppConfig.isDeskBusi) {
            TableCacheManager.getInstance().refreshCacheModel(deskInfoModel, orderModel, memberInfoModel, null);
        } else {
            // Outside desk mode, caching is deferred by 300 ms through message 3 on the handler.
            handler.sendEmptyMessageDelayed(3, 300);
        }
    }

    /**
     * 检查是否允许支付订单
     *
     * @return
     */
    private boolean checkPayOrderReady() {
        // Checks run in order: loading, permission, then an order in desk mode or new products in
        // the cart otherwise.
        if (isLoading) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_jia_zai_zhong_dqing_shao_hou_zai_shi_i));
            return false;
        }

        // 判断是否有收银权限
        if (!hasPayPermission()) {
            return false;
        }

        if (LMAppConfig.isDeskBusi) {
            // 点餐模式没有订单
            if (orderModel == null) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.zhuo_tai_ding_dan_you_wu_i));
                return false;
            }
        } else {
            // 新单模式没有订单
            if (!ShopCartManager.getInstance().hasNewProduct()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin_i));
                return false;
            }
        }
        return true;
    }

    /**
     * 判断支付方式是否可用
     *
     * @param payTypeModel
     * @return
     */
    public boolean isCanPay(final PayTypeModel payTypeModel) {
        return isCanPay(payTypeModel, false);
    }

    /**
     * 判断支付方式是否可用
     *
     * @param payTypeModel
     * @return
     */
    public boolean isCanPay(final PayTypeModel payTypeModel, boolean ignoreAlertCouponZero) {
        // 检查支付准备, 权限校验
        if (!checkPayOrderReady()) {
            return false;
        }

        // The alert is skipped on the second pass: confirming it re-runs this check with
        // ignoreAlertCouponZero set to true. This call returns false at once, and the result of
        // the re-run does not reach the original caller.
        if (!ignoreAlertCouponZero && AppCalcUtils.isCouponZero(orderDisCalcRspData)) {
            // 券后零元,弹框提示
            DialogUtils.showCouponZeroAlert(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isCanPay(payTypeModel, true);
                }
            });
            return false;
        }

        // 是否需要支付
        if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
            if (ShopCartManager.getInstance().isRefundMode() && orderDisCalcRspData.getOrderPayAmt() < 0
                    && !payTypeModel.isCashOrCustomPay()) {
                // 退换货只支持现金或自定义支付
                AppInfoUtils.toast(I18nUtils.getString(R.string.tui_huan_huo_jin_zhi_chi_xian_jin_zhi_fu_huo_zi_ding_yi_zhi_fu_i));
                return false;
            }
            // 不需要支付，判断是否重复支付
            if (!payExtCb.isChecked() && payTypeModel.isCashOrCustomPay()) {
                // 无需支付操作确认
                selectPayTypeModel = payTypeModel;
                selectPayTypeNotify();
                return true;
            }

            // An order that already has a paid amount, or any group-buy coupon face value, is not
            // paid again.
            if (orderDisCalcRspData.getRealPayedAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return false;
            }
            if (orderDisCalcRspData.getGroupPayDisData().getTotalFaceAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return false;
            } else {
                // Only orders with no prior payment get here. The previous selection is cleared
                // before a new one is set.
                resetPayTypeSelected(false, false);

                // 无需支付操作确认
                if (payTypeModel.isCashOrCustomPay()) {
                    selectPayTypeModel = payTypeModel;
                    selectPayTypeNotify();
                    return true;
                } else {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                    // A non-cash type is refused, but the selection falls back to the "CASH" entry
                    // when it exists. False is still returned.
                    PayTypeModel tmpPayModel = payTypeHashMap.get("CASH");
                    if (tmpPayModel != null) {
                        selectPayTypeModel = tmpPayModel;
                    }
                    selectPayTypeNotify();
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 选择支付方式
     */
    private void selectPayTypeNotify() {
        if (selectPayTypeModel != null) {
            selectPayTypeModel.check = true;
        }
        // The adapter is refreshed even when nothing is selected.
        payTypeAdapter.notifyDataSetChanged();
    }


    /**
     * 是否能收款
     *
     * @return
     */
    private boolean hasPayPermission() {
        // 判断是否有收银权限
        if (isHeavyOrder() && !AppPermissionHelps.checkPermission("501117")) {
            // Reached only for heavy orders lacking permission 501117; every other order passes.
            AppInfoUtils.toast(I18nUtils.getString(R.string.nin_de_zhang_hao_mei_you_zhi_fu_quan_xian_i));
            return false;
        }
        return true;
    }

    /**
     * 是否有操作权限
     *
     * @return
     */
    private boolean hasClearPermission() {
        // 判断是否有权限
        if (isHeavyOrder() && !AppPermissionHelps.checkPermission("501130")) {
            // Reached only for heavy orders lacking permission 501130; every other order passes.
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cao_zuo_quan_xian_i));
            return false;
        }
        return true;
    }

    /**
     * 是否是重餐模式
     *
     * @return
     */
    private boolean isHeavyOrder() {
        // False when there is no order, so the permission checks pass then.
        return orderModel != null && orderModel.isHeavyOrder();
    }

    @Override
    public void onClick(View v) {

        // 防止多次点击
        if (ClickUtils.isFastDoubleClick(500)) {
            return;
        }
        // 订单数据加载不完整,不允许操作
        if (isLoading) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.shu_ju_jia_zai_zhong_dqing_shao_hou_zai_shi_i));
            return;
        }
        switch (v.getId()) {
            case R.id.payBtn:
                // 直接结账
                rechargeParams = null;
                if (!hasPayPermission()) {
                    return;
                }
                if (!heavyActionWork.checkOrderModel(orderModel)) {
                    return;
                }
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }

                // 未使用零元快捷时重置其状态
                if (TextUtils.isEmpty(zeroQuickType)) {
                    resetZeroQuickOnCheckout();
                }
                // 无需支付时默认现金
                if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                    // A zero or negative amount selects the "CASH" entry, and anything else
                    // selects the "scte" entry. If either key is missing from payTypeHashMap, the
                    // toast below is shown.
                    selectPayTypeModel = payTypeHashMap.get("CASH");
                } else {
                    selectPayTypeModel = payTypeHashMap.get("scte");
                }
                if (selectPayTypeModel == null) {
                    // 请选择支付方式
                    AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_zhi_fu_fang_shi));
                    return;
                }
                XLog.d("OrderPayView 点击payBtn selectPayTypeModel=" + selectPayTypeModel);

                // 重置点击状态
                ClickUtils.reset();

                // 清除预支付扫码
                PayQueryManager.getInstance().setPrePayScanCode(null);
                onClickPayType(selectPayTypeModel);
                break;
            case R.id.payDonePrintTicketBtn: {
                // 1. 结账支付打印小票
                payDonePrintTicket = true;
                printPreTicket = false;
                onPayDonePrintTicket(true);
            }
            break;
            case R.id.customerInfoView:
            case R.id.noCustomerView:
                // 会员
                queryMember(false);
                break;
            case R.id.exitCustomerBtn:
                exitMember();
                break;
            case R.id.memberChangeAmtView:
            case R.id.memberDisAmtInfoTv:
            case R.id.memberLayout:
                if (memberInfoModel == null) {
                    queryMember(false);
                    return;
                }
                showMemberDialog(false);
                break;
            case R.id.orderChangeAmtView:
            case R.id.orderChangeDisView:
            case R.id.befourPayAmtTv:
                // 顾客业务模式下不处理
                if (LoginCtrl.getInstance().getUserModel().isCustomerBusi()) {
                    return;
                }
                // 金额超出
                if (AppCalcManager.getInstance().isAmtOut()) {
                    return;
                }
                // 判断是否有分单(重餐)
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }
                // 验证菜单权限
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean success, String msg, VerifyMenuModel verifyMenuModel) {
                        if (!success) {
                            return;
                        }
                        // Runs only after menu verification succeeds. The tapped view is passed on
                        // to choose the keyboard mode.
                        onDiscountAmt(v);
                    }
                });
                break;
            case R.id.orderZeroView: {
                // 抹零
                if (heavyActionWork.isBillSplitToast(orderModel)) {
                    return;
                }
                // When wipe-zero is already applied, tapping removes it, clearing the zero-quick
                // state first. With no wipe-zero amount, the menu to choose one is shown.
                if (orderDisCalcRspData != null && orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
                    clearZeroQuickState();

                    // 取消抹零
                    AppCalcManager.getInstance().setWipeZeroType(null);
                    refreshPayAmt();
                } else {
                    showZeroWipeMenu();
                }
            }
            break;
            case R.id.doneOrderBtn: {
                // 1. 完成订单
                onClickOrderDone(false);
            }
            break;
            case R.id.splitOrderBtn:

                showSplitOrderDialog();
                break;
            case R.id.oldWeakDisAmtTv:
                // 陪伴老弱
                showOldWeakInfoDialog();
                break;
        }
    }

    /**
     * 分单订单
     */
    private void showSplitOrderDialog() {
        if (orderModel == null) {
            return;
        }
        // 校验订单
        if (!heavyActionWork.checkOrderModel(orderModel)) {
            return;
        }
        // 是否有称重商品
        if (orderModel.getNoWeightCount() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.you_cheng_zhong_shang_pin_wei_que_ren_dqing_xian_que_ren_i));
            return;
        }
        // Splitting is refused when a group-buy coupon discount applies, for orders that are not
        // pay-after, and for time-card payment.
        if (orderDisCalcRspData.getGroupPayDisData().getGroupDisAmt() > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_byou_tuan_gou_quan_di_kou));
            return;
        }
        if (!orderModel.isAfeterPay()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bxian_fu_ding_dan_bu_zhi_chi_chai_dan));
            return;
        }
        if (AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bci_ka_zhi_fu_bu_ke_yong_yu_chai_dan));
            return;
        }
        // Orders already in split payment skip these two checks. Other orders need a positive
        // amount and no recorded payment.
        if (!orderModel.isBillSplitPay()) {
            if (orderDisCalcRspData.getOrderPayAmt() <= 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_yi_zu_e_zhi_fu_i));
                return;
            }
            if (orderModel.getMultiTotalPayAmt() > 0) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.chai_dan_bu_ke_yong_iyuan_yin_bding_dan_yi_you_zhi_fu_ji_lu));
                return;
            }
        }

        // Any wipe-zero is removed and amounts are refreshed before the dialog receives
        // orderDisCalcRspData. No bill is current until one is confirmed.
        AppCalcManager.getInstance().setWipeZeroType(null);
        refreshPayAmt();
        currentBillInfo = null;
        OrderBillListDialog dialog = new OrderBillListDialog();
        billListDialog = dialog;
        dialog.setOrderModel(orderModel);
        dialog.setOrderDisCalcRspData(orderDisCalcRspData);
        dialog.setPayTypeList(payTypeList);
        dialog.setOnBillPayListener(new OrderBillListDialog.OnBillPayListener() {
            @Override
            public void onConfirmOrder(OrderModel afterModel, OrderBillInfoData billInfo, long partPayAmt, final PayTypeModel selectPayTypeModel) {
                // 1. 发起分单支付
                if (billInfo == null || billInfo.getBillModel() == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.yao_zhi_fu_de_zhang_dan_xin_xi_bu_cun_zai));
                    return;
                }
                // Bills with a zero or negative amount are refused for split payment.
                if (partPayAmt <= 0) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.lingyuan_zhang_dan_bu_shi_he_chai_dan_zhi_fu));
                    return;
                }
                // The confirmed bill and the dialog's updated order are stored, and amounts are
                // refreshed, before payment starts.
                currentBillInfo = billInfo;
                orderModel = afterModel;
                refreshPayAmt();
                // The selectPayTypeModel parameter shadows the field, so the dialog's choice is
                // paid without changing the current selection.
                startOrderPayAmt(partPayAmt, selectPayTypeModel);
            }

            @Override
            public void onBillRefund(OrderModel afterModel, OrderBillInfoData billInfo, final OrderPayModel orderPayModel, OnDataListener<OrderModel> listener) {
                // 2. 分单退款
                if (orderPayModel == null) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_fu_he_tui_kuan_de_zhi_fu_ji_lu_i));
                    return;
                }
                showInputRefundAmt(true, orderPayModel, listener);
            }

            @Override
            public void changeBillConfig(OrderModel curOrderModel) {
                heavyActionWork.changeBillConfig(curOrderModel);
            }

            @Override
            public void onDialogDismiss() {
                updateSplitOrderBtnVisibility();
                // Dismissing always drops the current bill and the dialog reference.
                currentBillInfo = null;
                billListDialog = null;
            }

            @Override
            public void onPrintOrderBill(OrderBillInfoData billInfoData, long partPayAmt) {
                // 1. 打印分单预结单
                tmpPrintBillInfo = billInfoData;
                XLog.d("AA结账发起打印预结单 orderModel=" + orderModel + " partPayAmt=" + partPayAmt);
                selectTmpPayModel();
                // Uses the field selectPayTypeModel as set by selectTmpPayModel; this callback has
                // no pay-type parameter.
                startOrderPayAmt(partPayAmt, selectPayTypeModel);
            }
        });
        dialog.show(activity);
    }


    /**
     * 陪伴老弱信息
     */
    private void showOldWeakInfoDialog() {
        OldWeakInfoModel oldWeakInfoModel = AppCalcManager.getInstance().getOldWeakUserInfoData();
        if (oldWeakInfoModel == null) {
            // With no stored data a single guest is assumed; heavy orders then take the order's
            // guest count instead.
            oldWeakInfoModel = new OldWeakInfoModel();
            oldWeakInfoModel.setGuestCount(1);
        }
        if (orderModel != null && orderModel.isHeavyOrder()) {
            oldWeakInfoModel.setGuestCount(orderModel.getGuestsCount());
        }
        DisOldWeakDetailDialog dialog = new DisOldWeakDetailDialog(activity, oldWeakInfoModel);
        dialog.setOnConfirmListener(model -> {
            if (isHeavyOrder()) {
                if (deskInfoModel != null) {
                    // The guest count is sent only for heavy orders with a desk, and only when it
                    // differs from the desk's current seat number.
                    if (deskInfoModel.getCurSeatNum() != model.getGuestCount()) {
                        // 修改就餐人数
                        DataManager.getInstance().modifyOrderGuestsCount(deskInfoModel,model.getGuestCount(),null);
                    }
                }
            }
            // The zero-quick state is reset before the new data is applied, and the model is
            // re-enabled before it is stored.
            resetZeroQuickOnDisChange();
            model.setDisable(false);
            AppCalcManager.getInstance().setOldWeakUserInfoData(model);
            discountItemLayout.reloadData();
            refreshPayAmt();
            PrintUtils.appendPHOrderTrailRecord(model, orderDisCalcRspData);
        });
        dialog.show();
    }

    /**
     * 重置折扣信息
     */
    private void onResetDiscount() {
        resetZeroQuickOnDisChange();
        AppCalcManager calcManager = AppCalcManager.getInstance();
        // Tip settings are read before clearAllDiscount and written back afterwards, so resetting
        // discounts keeps the tip configuration and its on/off state.
        TipConfigModel tipConfigModel = calcManager.getCurrentTipConfig();
        boolean tipEnabled = calcManager.isCalcTipEnabled();
        // 清空所有数据
        calcManager.clearAllDiscount(false);

        // 清空折扣后, 保留小费配置状态
        calcManager.setCurrentTipConfig(tipConfigModel);
        calcManager.setCalcTipEnabled(tipEnabled);

        // 重新计算订单信息
        calcOrderAmt();
        discountItemLayout.reloadData();
    }


    /**
     * 完成订单支付操作
     *
     * @param reloadData
     */
    private void onWorkOrderDone(boolean reloadData) {
        OrderParams orderParams = new OrderParams();
        orderParams.logMsg = I18nUtils.getString(R.string.wan_cheng_ding_dan);
        orderParams.setOrderChange(orderChange);
        orderParams.isPrintTicket = printTicketCb.isChecked();
        orderParams.isPrintInvoice = printInvoiceCb.isChecked();
        orderParams.setMealCode(mealCode);
        if (!LMAppConfig.isDeskBusi) {
            // 非桌台模式设置就餐人数
            long guestCount = getGuestsCount();
            orderParams.setGuestsCount(guestCount);
        }
        if (deskInfoModel != null) {
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
            orderParams.setTableTermName(deskInfoModel.getTableNm());
        }
        // Applied after deskInfoModel, so a light desk's id and name take precedence when both
        // exist.
        if (lightDeskInfoModel != null) {
            orderParams.setTableTalvatiaId(lightDeskInfoModel.getTermId());
            orderParams.setTableTermName(lightDeskInfoModel.getTableNm());
        }
        // 保存打印状态
        OrderManager.getInstance().saveOrderPrintState(orderModel, printInvoiceCb.isChecked(), printTicketCb.isChecked());
        heavyActionWork.alertMulitOrderDone(activity, orderModel, memberInfoModel, getOrderPayAmt(), true, reloadData, orderParams);
    }

    /**
     * 折扣 or 抹零
     *
     * @param textView
     */
    private void onDiscountAmt(View textView) {
        /**
         * 可优惠金额
         */
        long indiscount = orderDisCalcRspData.getAfterMemberDisAmt() - orderDisCalcRspData.getFixedPriceTotalAmt();
        // 全部为定价金额时只显示定价
        if (orderDisCalcRspData.getFixedPriceTotalAmt() > 0 && indiscount == 0) {
            // Reached only when fixed-price items exist and the amount open to discount is 0, for
            // example 5000 - 5000. Only the fixed-price view opens.
            showFixAmt();
            return;
        }

        long afterMemberDisAmt = orderDisCalcRspData.getAfterMemberDisAmt();
        // The tapped view picks the keyboard mode: 0 for an order price change, 1 for an item
        // discount, 2 for the pre-payment amount. Each mode gets the discountable amount (e.g.
        // 10000 after member discount - 3000 fixed-price = 7000), the after-member amount and the
        // view's current value.
        switch (textView.getId()) {
            case R.id.orderChangeAmtView:
                // 订单改价
                showKeyBoard(0, indiscount, afterMemberDisAmt, orderDisAmtTv.getValue());
                break;
            case R.id.orderChangeDisView:
                // 商品折扣
                showKeyBoard(1, indiscount, afterMemberDisAmt, cashierDiscountTv.getValue());
                break;
            case R.id.befourPayAmtTv:
                showKeyBoard(2, indiscount, afterMemberDisAmt, befourPayAmtTv.getValue());
                break;
        }
    }

    /**
     * 发起打印预结单
     */
    public void printPreTicket() {
        // The extra-payment box decides the part amount: when checked it is the full order amount,
        // otherwise 0.
        partPayAmt = payExtCb.isChecked() ? orderDisCalcRspData.getOrderPayAmt() : 0;
        XLog.d("发起打印预结单 orderModel=" + orderModel + " partPayAmt=" + partPayAmt);
        // 1.选择临时支付方式
        selectTmpPayModel();
        // 2.发起支付流程
        onOrderPayOrder(true);
    }

    /**
     * 根据订单打印预结单
     */
    public void printPreTicketWithOrder(OrderModel orderModel, Callback<Void> callback) {
        // Stored first, so it is already set when finishPreTicket(false) runs for a rejected
        // order.
        preTicketCallback = callback;
        // A null order, or an order number below 100, is not printed.
        if (orderModel == null || orderModel.getOrderNo() < 100) {
            finishPreTicket(false);
            return;
        }
        setData(orderModel, deskInfoModel);
        loadHeavyCache();
        // Raised only on this path, after the order data and cache are loaded and before printing
        // starts.
        skipQueryOrder = true;
        printPreTicket();
    }


}
