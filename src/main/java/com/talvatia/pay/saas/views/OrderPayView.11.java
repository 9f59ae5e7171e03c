package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.OrderPayListAdapter;
import com.talvatia.pay.saas.adapter.PayGroupListAdapter;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.CartPrePrintDialog;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.order.GroupPayDisData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    DBOrderModel dbOrderModel;
    boolean isOrderConfirming;
    boolean printPreTicket;
    long cashReceivedAmt;
    DeskInfoModel deskInfoModel;

    private DeskInfoModel lightDeskInfoModel;

    OrderModel orderModel;  //订单的具体信息
    /**
     * 优惠计算的最终结果类，任何更改后都会重新计算这个结果
     */
    OrderDisCalcRspData orderDisCalcRspData;
    OrderPayListAdapter orderPayListAdapter;
    PayGroupListAdapter payGroupListAdapter;

    //选择的支付方式
    PayTypeModel selectPayTypeModel;
    /**
     * 支付类型
     */
    Map<String, PayTypeModel> payTypeHashMap = new HashMap<>();

    HeavyActionWork heavyActionWork = new HeavyActionWork();

    MemberInfoModel memberInfoModel;

    Button doneOrderBtn;
    Button payBtn;
    CheckBox payExtCb;
    private boolean hasScanPayType;
    GoPayRechargeParams rechargeParams;
    /**
     * 补差价支付模式
     */
    boolean scanChangeAmt = false;
    /**
     * 该订单选择补差价支付的差额
     */
    long partPayAmt = 0;
    InputOrderAmtDialog fastCashOrderPay;
    String mealCode = "";
    /** 最近一次确认过服务费的收费方式，发起快捷支付时消费一次 */
    private PayTypeModel confirmedTipPayType;
    private OrderBillInfoData tmpPrintBillInfo;

    /**
     * Picks the label and visibility of the pay and finish buttons from the ext-pay checkbox and
     * the calculated amount still due. It needs orderDisCalcRspData to be set whenever payExtCb is
     * checked.
     */
    private void updateSubmitBtn() {
        String payGroupName = I18nUtils.getString(R.string.wan_cheng_ding_dan);
        // A heavy order where the desk is not cleared automatically shows the clear-table label
        // instead of the finish label.
        if (isHeavyOrder() && !LoginCtrl.getInstance().getUserModel().isAutoClearDesk()){
            payGroupName = I18nUtils.getString(R.string.li_ji_qing_tai) ;
        }

        if (payExtCb.isChecked()) {
            if (orderDisCalcRspData.getOrderPayAmt() > 0) {
                //待支付金额
                payBtn.setText(I18nUtils.getString(R.string.dai_zhi_fu_2)
                        + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderPayAmt()));
                // With money still due, paying needs a scan pay type. Without one, the button
                // shows but stays disabled.
                payBtn.setEnabled(hasScanPayType);
                payBtn.setVisibility(View.VISIBLE);
                doneOrderBtn.setVisibility(View.GONE);
            } else {
                payBtn.setVisibility(View.GONE);
                doneOrderBtn.setVisibility(View.VISIBLE);
                // A negative amount due is change to hand back, so its absolute value is shown,
                // e.g. -500 fen is shown as 5.00 of change.
                if (orderDisCalcRspData.getOrderPayAmt() < 0) {
                    doneOrderBtn.setText(I18nUtils.getString(R.string.zhao_ling)
                            + StringHelp.formatSymbolMoneyFen(Math.abs(orderDisCalcRspData.getOrderPayAmt())) + " ）" + payGroupName);
                } else {
                    doneOrderBtn.setText(payGroupName);
                }
                checkBtnEnable(doneOrderBtn);
            }

        } else {
            payBtn.setEnabled(true);
            payBtn.setText(I18nUtils.getString(R.string.jie_ttzhang));
            payBtn.setVisibility(View.VISIBLE);
            doneOrderBtn.setVisibility(View.GONE);
            checkBtnEnable(payBtn);
        }
        updateDonePrintTicket();
    }



    /**
     * Desk business only needs a loaded order. Otherwise the cart must hold new products.
     */
    private void checkBtnEnable(Button btn) {
        if (LMAppConfig.isDeskBusi) {
            btn.setEnabled(orderModel != null);
        } else {
            btn.setEnabled(ShopCartManager.getInstance().hasNewProduct());
        }
    }

    private void updateGroupList(GroupPayDisData groupPayRespData) {
        if (groupPayRespData == null) {
            payGroupListAdapter.setDataList(null, null);
        } else {
            payGroupListAdapter.setDataList(groupPayRespData.getGroupPayDisList(), orderModel);
        }
    }

    /**
     * 更新支付记录数据
     */

    private void updatePayList(boolean isMustCalc, boolean isFromPay) {
        List<OrderPayModel> payModelList = new ArrayList<>();
        if (orderModel != null &&
                orderModel.getPayRecordList().size() > 0) {
            // 实付金额大于0的记录在前，其余记录在后
            List<OrderPayModel> selectedPayList = new ArrayList<>();
            // Iterates over a copy, so iterator.remove() never touches the order's own record
            // list.
            Iterator<OrderPayModel> iterator = new ArrayList<>(orderModel.getPayRecordList()).iterator();
            while (iterator.hasNext()) {
                OrderPayModel payModel = iterator.next();
                if (payModel.getRealPayAmt() > 0) {
                    // Inserting at index 0 puts paid records first but in reverse order. Unpaid
                    // ones keep their order and are appended after them.
                    payModelList.add(0, payModel);
                } else {
                    selectedPayList.add(payModel);
                    iterator.remove();
                }
            }
            payModelList.addAll(selectedPayList);
        }
        boolean isUpdateTips = false;
        // Syncs the order's paid service tip into the current tip config. isUpdateTips is only
        // used for logging.
        if (orderModel != null && AppCalcManager.getInstance().getCurrentTipConfig() != null) {
            long orderTipPaidAmt = orderModel.getServiceTipPaidAmt(null);
            isUpdateTips = AppCalcManager.getInstance().getCurrentTipConfig().getPaidTipAmt() != orderTipPaidAmt;
            AppCalcManager.getInstance().getCurrentTipConfig().setPaidTipAmt(orderTipPaidAmt);
        }

        if (payModelList.isEmpty()) {
        } else {
            // Recalculation happens only when pay records exist and the caller asked for it or
            // came from a payment.
            if (isMustCalc || isFromPay) {
                calcOrderAmt();
            }
        }

        XLog.d("OrderPayView "
                + "更新支付记录=" + payModelList.size()
                + " isMustCalc=" + isMustCalc
                + " isFromPay=" + isFromPay
                + " isUpdateTips=" + isUpdateTips
                + " orderModel=" + orderModel);
        // Skips the adapter update only when both the new list and the shown list are empty. An
        // empty list still clears a non-empty adapter.
        if (payModelList.size() == 0 && orderPayListAdapter.getItemCount() == payModelList.size()) {
            return;
        }
        orderPayListAdapter.setDataList(payModelList);
    }

    /**
     * 查询单笔订单支付记录信息
     *
     * @param payModel
     */
    private void queryOrderPayList(OrderPayModel payModel) {
        if (orderModel == null) {
            return;
        }
        DataManager.getInstance().getOrderPayList(true, orderModel, null, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                // Results that arrive after the view is hidden are dropped, including error
                // toasts.
                if (getVisibility() == VISIBLE) {
                    if (!status.success) {
                        AppInfoUtils.toast(status.msg);
                    } else {
                        // Expands the first record whose pay serial matches the one passed in, so
                        // the refreshed list opens on it.
                        if (payModel != null) {
                            for (OrderPayModel orderPayModel : orderModel.getPayRecordList()) {
                                if (payModel.getPaySsn().equals(orderPayModel.getPaySsn())) {
                                    orderPayModel.showList = true;
                                    break;
                                }
                            }
                        }
                        updatePayList(false, false);
                    }
                }
            }
        });
    }

    /**
     * 刷新会员余额数据
     */

    private void refreshCustomerBalance() {
        if (memberInfoModel == null) {
            return;
        }
        DataManager.getInstance().queryCustomerBalance(false, memberInfoModel, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                if (status.success || getVisibility() == VISIBLE) {
                    refreshMemberUI();
                }
            }
        });
    }

    /**
     * 优惠策略变换（会员折扣、优惠券等）
     *
     * @param tableCacheModel
     */
    public void updateOderDis(TableCacheModel tableCacheModel) {
        // Only applies to a heavy order whose number matches the cache entry. Other cache updates
        // are ignored.
        if (tableCacheModel != null && orderModel != null
                && tableCacheModel.getOrderNo() == orderModel.getOrderNo() && orderModel.isHeavyOrder()) {

            // An empty open id means the member is gone. The exit call is sent only if a member
            // was attached.
            if (TextUtils.isEmpty(tableCacheModel.getOpenId())) {
                if (memberInfoModel != null){
                    DataManager.getInstance().customerExit(false, false, orderModel, memberInfoModel, null);
                }
                memberInfoModel = null;
            } else {
                memberInfoModel = SqliteProductManager.getInstance().findMemberInfo(tableCacheModel.getOpenId(),tableCacheModel.getOrderNo());
            }
            // Reloads the order from the local database and keeps the current object if no row is
            // found.
            OrderModel tmpOrderModel = SqliteProductManager.getInstance().findOrder("" + orderModel.getOrderNo());
            if (tmpOrderModel != null) {
                orderModel = tmpOrderModel;
            }
            refreshMemberUI();
            // The discount is parsed before the order is loaded into the calculator, and the full
            // recalculation runs last.
            AppCalcManager.getInstance().parseDiscount(tableCacheModel, false);

            AppCalcManager.getInstance().loadOrderInfo(orderModel, payTypeHashMap);
            refreshAllCalcAmt(true);
        }
    }

    /**
     * 快捷支付，不用弹界面选择了，直接选择支付方式发起支付
     *
     * @param payType
     */
    public void fastOrderPay(String payType) {
        // Ignores taps while an order confirmation is in progress, so one order is not confirmed
        // twice.
        if (isOrderConfirming) {
            return;
        }
        rechargeParams = null;
        scanChangeAmt = false;
        cashReceivedAmt = 0;

        if (!LoginCtrl.getInstance().getUserModel().isRetailBusi()){
            refreshPrintTicketCb();
        }
        // This pay type does not pay directly. It opens the member query instead.
        if ("YFK".equals(payType)) {
            queryMember(true);
            return;
        }
        PayTypeModel payTypeModel = DataManager.getInstance().getPayTypeModelMap().get(payType);
        if (payTypeModel == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zhi_fu_fang_shi_bu_zhi_chi_i));
            return;
        }
        // The selection is stored before the checks, so it stays set even when the checks reject
        // the payment.
        selectPayTypeModel = payTypeModel;
        if (!isCanPay(payTypeModel) || !heavyActionWork.isCanConfirmOrder(orderModel, payTypeModel, orderDisCalcRspData)) {
            return;
        }
        if (payTypeModel.isCashPay()) {
            if (SSAppConfig.getShopConfig().isCashZeroWiping()) {
                refreshZeroAmt();
            }
        }
        if (!isNotInput()) {
            // Once the required input has been filled in, the whole flow restarts with the same
            // pay type and every check runs again.
            selectInputData(false, new Callback() {
                @Override
                public void onCallback(boolean isSuccess, String msg, Object data) {
                    fastOrderPay(payType);
                }
            });
            return;
        }
        closeCashDialog();

        // A negative order total counts as a refund. It is confirmed in a dialog and then paid
        // without the cash input or the early tip step.
        if (isRefundOrder()){
            showRefundOrderDialog(payType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startFastOrderPay(payTypeModel);
                }
            });
            return;
        }
        // 现金/自定义支付且启用收银弹窗时，先尝试在展示屏选择服务费，再弹出收款输入框
        updateServiceTipConfigByPayType(payTypeModel);
        // Cash and custom pay types with the cashier dialog enabled collect the received amount
        // first. The tip selection on the presentation screen can take over and resume at the cash
        // input.
        if (payTypeModel.isCashOrCustomPay() && SSAppConfig.getGeneralConfig().isEnableIndexCashDialog()) {
            if (tryShowPresentationTipSelect(payTypeModel,
                    DataConstants.TipPayContinuation.FAST_CASH_INPUT)) {
                return;
            }
            showFastCashInput(payTypeModel);
            return;
        }
        startFastOrderPay(payTypeModel);
    }

    private void showFastCashInput(PayTypeModel payTypeModel) {
        // If a required tip is still missing, this step is retried after it has been chosen.
        if (!ensureRequiredTip(payTypeModel, () -> showFastCashInput(payTypeModel))) {
            return;
        }
        fastCashOrderPay = InputOrderAmtDialog.getFastCashOrderPay(getOrderPayAmt(), true, payTypeModel);
        fastCashOrderPay.show();
        fastCashOrderPay.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int type, long payAmt, String barCode) {
                // Clears the field before paying, so closeCashDialog will not dismiss a dialog
                // that is already finished.
                fastCashOrderPay = null;
                cashReceivedAmt = payAmt;
                startFastOrderPay(payTypeModel);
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
                fastCashOrderPay = null;
                onInputPayAmtDialogDismiss();
            }
        });
    }

    private boolean isRefundOrder(){
        return orderDisCalcRspData != null && orderDisCalcRspData.getOrderTotalAmt() < 0;
    }

    /**
     * Dismiss errors are ignored, and the field is cleared in every case.
     */
    private void closeCashDialog() {
        if (fastCashOrderPay == null) {
            return;
        }
        try {
            fastCashOrderPay.dismiss();
        } catch (Exception e) {
        }
        fastCashOrderPay = null;
    }

    private void startFastOrderPay(PayTypeModel payTypeModel) {
        // 该收费方式的服务费已确认过则不再选择服务费，确认记录只使用一次
        PayTypeModel confirmedTip = confirmedTipPayType;
        boolean alreadyConfirmed = confirmedTip != null
                && TextUtils.equals(confirmedTip.getPayId(), payTypeModel.getPayId());
        confirmedTipPayType = null;
        if (!alreadyConfirmed) {
            if (tryShowPresentationTipSelect(payTypeModel, DataConstants.TipPayContinuation.FAST)) {
                return;
            }
        }

        updateServiceTipConfigByPayType(payTypeModel);
        if (!ensureRequiredTip(payTypeModel, () -> startFastOrderPay(payTypeModel))) {
            return;
        }

        // Partial pay takes the whole amount currently due, and only when the ext checkbox is
        // still checked after its state is refreshed.
        partPayAmt = 0;
        updateCheckExtState();
        if (payExtCb.isChecked()) {
            partPayAmt = orderDisCalcRspData.getOrderPayAmt();
        }
        // A quick payment never prints a pre-ticket and drops any pending bill info.
        printPreTicket = false;
        tmpPrintBillInfo = null;
        XLog.i("发起快捷支付：" + payTypeModel + " partPayAmt=" + partPayAmt);
        orderConfirmOrder(payTypeModel);
    }

    public MemberInfoModel getMemberInfoModel() {
        return memberInfoModel;
    }

    public boolean overOrderModel(OrderModel newOrderModel) {
        return heavyActionWork.overOrderModel(newOrderModel);
    }

    /**
     * 轻餐饮打印未下单商品
     */
    public void lightPrintTempOrder() {
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gou_wu_che_wei_kong_i));
            return;
        }
        List<CartProductModel> newProductList = ShopCartManager.getInstance().getNewProductList();
        newNextMealCode(I18nUtils.getString(R.string.qing_can_yu_da_yin));
        // The draft order is created lazily and reused, so later prints keep its light-table data.
        if (dbOrderModel == null) {
            dbOrderModel = new DBOrderModel();
        }
        if (lightDeskInfoModel != null) {
            dbOrderModel.setLightTableId(lightDeskInfoModel.getTermId());
            dbOrderModel.setLightTableName(lightDeskInfoModel.getTableNm());
        }
        dbOrderModel.setMealCode(mealCode);
        dbOrderModel.setCashierMemo(AppViewManager.getInstance().getCartRemarkText());
        OrderModel temOrderModel = CartHelps.createTempOrder(false, dbOrderModel, newProductList);
        //按外带类型打印
        temOrderModel.setOrderType("03");
        // Stops when the temporary order has no printable lines, even though the cart had new
        // products.
        if (temOrderModel.getDetailList().isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_da_yin_de_shang_pin_xin_xi_i));
            return;
        }
        // The "[外带]" prefix is added only when the cart is flagged isCellProduct. The existing
        // memo follows it.
        temOrderModel.setUserMemo((ShopCartManager.getInstance().isCellProduct ? "[外带]" : "") + temOrderModel.getUserMemo());
        new CartPrePrintDialog(temOrderModel, new CartPrePrintDialog.OnCartPrePrintListener() {
            @Override
            public void onCartPrePrint(boolean hadPrint, boolean isHeavyOrder, boolean hadProductChange) {
                // Cart items are marked as printed when the dialog printed them or changed them.
                if (hadPrint || hadProductChange) {
                    //商品都变为已打
                    CartHelps.updatePrintState(ShopCartManager.getInstance().getNewProductList());
                    ShopCartManager.getInstance().notifyChange();
                }
            }
        }).show();
    }

    private void payGroupAddProduct(ProductModel productModel) {

        // Group-buy coupons cannot add a parent product, and products with choices need
        // auto-selection turned on.
        if (productModel.isParentProduct()) {
            XLog.d("团购券关联的是父商品，不能添加");
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xiu_gai_tuan_gou_quan_guan_lian_shang_pin_hou_zhong_shi));
            return;
        }

        if ((productModel.isPackage() || productModel.isHasSpecRelate()) && !SSAppConfig.getGeneralConfig().isEnableSpecAutoSelected()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.bang_ding_shang_pin_bao_han_ke_xuan_xin_xi_dqing_kai_qi_tao_can_ashu_xing_jia_liao_zhi_neng_xuan_zhong_hou_zhong_shi));
            return;
        }
        if (productModel.isPackage()) {
            productModel.parsePckJSON();
        }

        productModel.getSelectSpecItems();

        // Without a heavy order the product goes into the local cart with quantity 1. Only heavy
        // orders call the server.
        if (orderModel == null || !orderModel.isHeavyOrder()) {
            ShopCartManager.getInstance().addProduct(new CartProductModel(1, productModel));
            refreshOrderAll();
            return;
        }

        //桌位不为空，走调接口下单
        if (deskInfoModel == null) {
            return;
        }
        if (orderModel == null || !orderModel.isHeavyOrder()) {
            return;
        }
        OrderAddProductParams params = new OrderAddProductParams();
        params.setTableTalvatiaId(deskInfoModel.getTermId());
        params.setTableTermName(deskInfoModel.getTableNm());
        params.setPreOrder(true);
        params.setOrderNo(deskInfoModel.getOrderNo());
        params.setThirdOrderNo(deskInfoModel.getThirdOrderNo());
        params.setParentOrderNo(orderModel.getParentOrderNo());
        ArrayList<OrderParams.ProductParam> list = new ArrayList<>();
        OrderParams.ProductParam p = CartHelps.cartProductToParam(productModel, 1.0);
        list.add(p);
        CartHelps.appendProductCommissionToParams(productModel, p, params);
        params.detailList = list;

        // A successful add is sent out through the event bus. A failure shows the message and
        // closes the current dialog.
        DataManager.getInstance().orderAddProducts(deskInfoModel, orderModel, params, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                    ActivityManager.getInstance().dismissDialog();
                    return;
                }
                //通知订单状态更新
                EventBusHelp.post(new OrderStatusMessage(status.obj));
            }
        });
    }


    /**
     * The order's third-party number comes first, then its own number. Without an order the
     * draft's third-party number is used, and "0" when none is known.
     */
    public String getCartUuid() {
        if (orderModel != null) {
            if (!TextUtils.isEmpty(orderModel.getThirdOrderNo())) {
                return orderModel.getThirdOrderNo();
            } else {
                return orderModel.getOrderNoStr();
            }
        } else {
            if (dbOrderModel != null && !TextUtils.isEmpty(dbOrderModel.getThirdOrderNo())) {
                return dbOrderModel.getThirdOrderNo();
            }
        }
        return "0";
    }

    private void debugOrderNo() {
    }
}
