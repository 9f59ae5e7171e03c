package com.talvatia.pay.saas.views;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.InputMemberDialog;
import com.talvatia.pay.saas.dialog.MemberFastPayDialog;
import com.talvatia.pay.saas.dialog.MemberOrderDialog;
import com.talvatia.pay.saas.dialog.ScanQrcodeDialog;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderBillInfoData;
import com.talvatia.pay.saas.params.GoPayRechargeParams;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.OrderGoPayParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import java.util.List;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {
    CheckBox payExtCb;

    boolean isOrderConfirming;
    /**
     * Starts true so the first confirm always reports a changed order.
     */
    boolean orderChange = true;

    DeskInfoModel deskInfoModel;
    private DeskInfoModel lightDeskInfoModel;
    MemberInfoModel memberInfoModel;
    OrderModel orderModel;
    DBOrderModel dbOrderModel;
    boolean isShowFastPay;
    boolean isMemberChange;
    OrderAccountModel selectAccountModel;
    GoPayRechargeParams rechargeParams;
    OrderDisCalcRspData orderDisCalcRspData;
    HeavyActionWork heavyActionWork = new HeavyActionWork();

    private OrderBillInfoData currentBillInfo;
    private OrderBillInfoData tmpPrintBillInfo;

    Button payBtn;
    Button payDonePrintTicketBtn;

    CheckBox printInvoiceCb;

    CheckBox printTicketCb;

    boolean printPreTicket;

    PayTypeModel selectPayTypeModel;

    boolean payDonePrintTicket;

    boolean scanChangeAmt = false;

    /**
     * Sent with confirm and pay. Forced to 0 when partial pay is off or the order is a refund.
     */
    long partPayAmt = 0;
    long cashReceivedAmt; //现金实收金额
    String mealCode = "";

    private void requestConfirmOrder(PayTypeModel payTypeModel) {
        if (!isHeavyOrder()) {
            List<CartProductModel> products = ShopCartManager.getInstance().getNewProductList();
            // Cart checks run only for non-heavy orders. Heavy orders go on without them.
            if (products.isEmpty()) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.payview_cart_empty));
                return;
            }
            // Rejects only a cart whose single line has count 0. Two lines with one at 0 pass.
            if (products.size() == 1 && products.get(0).getCount() == 0) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.gou_wu_che_shang_pin_shu_liang_bu_zheng_que));
                return;
            }
        }
        if (this.isOrderConfirming) {
            ActivityManager.getInstance().dismissDialog();
            AppInfoUtils.toastError("OrderPayView", I18nUtils.getString(R.string.ding_dan_chu_li_zhong_dqie_wu_zhong_fu_fa_qi_zhi_fu_i));
            finishPreTicket(false);
            return;
        }

        //现金支付，真实应付是0，且有次卡抵扣商品金额
        if (null != selectPayTypeModel && selectPayTypeModel.isCashPay() && orderDisCalcRspData.getOrderPayAmt() <= 0 && orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0) {
            finishPreTicket(false);
            onClickOrderDone(false);
            return;
        }

        // Bill data is cleared only when no split bill is being paid or waiting to print. Clearing
        // it otherwise would drop the split currently in use.
        if (currentBillInfo == null && tmpPrintBillInfo == null) {
            OrderBillManager.clearBillData(orderModel);
        }

        // While confirming, the print-after-pay button follows payBtn. The callback always
        // re-enables it.
        this.payDonePrintTicketBtn.setEnabled(payBtn.isEnabled());

        ActivityManager.getInstance().showDialog();
        OrderParams orderParams = new OrderParams();
        orderParams.logMsg = com.talvatia.pay.translate.I18nUtils.getString(R.string.fa_qi_ding_dan_chuang_jian_gda_yin_yu_jie_dan);
        // The scan change amount is never sent while a split bill is selected.
        orderParams.scanChangeAmt = scanChangeAmt && currentBillInfo == null;
        orderParams.setMealCode(mealCode);

        DeskInfoModel info = lightDeskInfoModel;
        if (info != null) {
            orderParams.setTableTalvatiaId(info.getTermId());
            orderParams.setTableTermName(info.getTableNm());
        }

        if (!LMAppConfig.isDeskBusi) {
            orderParams.setGuestsCount(getGuestsCount());

            DBOrderModel db = this.dbOrderModel;
            if (db != null) {
                orderParams.setThirdOrderNo(db.getThirdOrderNo());
            }
        }

        // An unchecked partial-pay box always sends 0, whatever amount was typed earlier.
        if (!payExtCb.isChecked()) {
            partPayAmt = 0;
        }
        // Refund orders send zero for both the partial amount and the cash received.
        if (isRefundOrder()) {
            this.partPayAmt = 0;
            this.cashReceivedAmt = 0;
        }
        orderParams.setPrintConfirmTicket(printPreTicket);
        orderParams.setPayDonePrintTicket(payDonePrintTicket);
        orderParams.setPartPayAmt(partPayAmt);
        orderParams.setCashReceivedAmt(cashReceivedAmt);
        orderParams.isPrintInvoice = printInvoiceCb.isChecked();
        orderParams.isPrintTicket = printTicketCb.isChecked();
        if (printPreTicket) { //选择了打印预小票，则必打印账单
            orderParams.isPrintTicket = true;
        }

        if (null != this.orderModel && !this.orderModel.isHeavyOrder()) {
            // orderChange starts true, is set back to true on any failed confirm and is false only
            // after a success. Light orders also count as changed when CartHelps finds a
            // difference against the calc result.
            orderParams.setOrderChange(orderChange || CartHelps.isLightOrderChange(orderModel, orderDisCalcRspData));
        }
        // A credit account survives only for credit pay, so orderGoPay then sends an empty account
        // ID.
        if (!payTypeModel.isCreditPay()) {
            selectAccountModel = null;
        }

        if (currentBillInfo != null) {
            //如果是分账单，则修改二次确认单的支付金额，为当前输入的金额
            currentBillInfo.getBillModel().setPayAmt(partPayAmt);
            this.orderModel.currentPayBillModel = currentBillInfo.getBillModel();
        }

        // Set only after every early return above and cleared first thing in the callback, so the
        // check near the top refuses a second confirm while a request is in flight. Any new return
        // added between here and the call must clear it again.
        isOrderConfirming = true;

        heavyActionWork.confirmOrder(payExtCb.isChecked(), payTypeModel, memberInfoModel, selectAccountModel,
                deskInfoModel, orderModel, orderParams, new OnDataListener<OrderModel>() {
                    @Override
                    public void callBack(HttpStatus<OrderModel> httpStatus) {
                        isOrderConfirming = false;
                        updateSubmitBtn();
                        OrderPayView.this.payDonePrintTicketBtn.setEnabled(true);
                        payDonePrintTicket = false;
                        printPreTicket = false;
                        // Copy the pending split bill into a local before clearing the field:
                        // confirmOrderBack still gets the bill to print, while the next confirm
                        // starts with no pending split.
                        OrderBillInfoData tmpPrintBillInfo = OrderPayView.this.tmpPrintBillInfo;

                        OrderPayView.this.tmpPrintBillInfo = null; //临时保存的分账单，用于打印

                        if (!httpStatus.success) {
                            //标记为需要重新计算购物车
                            orderChange = true;
                            ActivityManager.getInstance().dismissDialog();

                            // The same code can drive both the message shown and the follow-up
                            // query. 120005 gets a blocking alert, 300009 a toast, and any other
                            // code goes to the shared HTTP error handler.
                            if ("120005".equals(httpStatus.code)) {
                                DialogUtils.showAlert(activity, httpStatus.msg, null);
                            } else if ("300009".equals(httpStatus.code)) {
                                AppInfoUtils.toast(httpStatus.msg);
                            } else {
                                ActivityManager.getInstance().handleHttpError(httpStatus);
                            }

                            // 120005 re-queries with "03". 210000 and 300009 re-query with no
                            // extra value. Other failures do not query at all.
                            if ("120005".equals(httpStatus.code)) {
                                queryOrderInfo(httpStatus.code, orderParams.getOrderNo(), "03");
                            } else if ("210000".equals(httpStatus.code) || "300009".equals(httpStatus.code)) {
                                queryOrderInfo(httpStatus.code, orderParams.getOrderNo(), null);
                            }
                            finishPreTicket(false);
                            return;
                        }

                        OrderModel newOrderModel = httpStatus.obj;
                        saveTipSignatureToDb(newOrderModel);
                        // When overOrderModel returns true the flow ends here. orderChange, the
                        // order model and the listeners are left as they were.
                        if (overOrderModel(newOrderModel)) {
                            finishPreTicket(false);
                            return;
                        }
                        orderChange = false;
                        setNewOrderModel(newOrderModel, true);
                        setOrderListener();
                        confirmOrderBack(payTypeModel, orderParams, tmpPrintBillInfo);
                    }
                });
    }

    /**
     * 确认订单接口返回成功
     */
    private void confirmOrderBack(PayTypeModel payTypeModel, OrderParams orderParams, OrderBillInfoData currentBillInfo) {
        // Three outcomes, checked in this order. Print-after-pay only closes the progress dialog.
        // No pre-ticket and no split bill goes straight to payment. Everything else prints the
        // pre-ticket and stops. The currentBillInfo parameter here is the copied tmpPrintBillInfo,
        // not the field of the same name.
        if (orderParams.isPayDonePrintTicket()) {
            ActivityManager.getInstance().dismissDialog();
        } else if (!orderParams.isPrintConfirmTicket() && currentBillInfo == null) {
            orderGoPay(payTypeModel, orderParams.getPartPayAmt(), orderParams);
        } else {
            ActivityManager.getInstance().dismissDialog();
            //分账单，只打印当前拆分的单号
            AppCalcUtils.updateOrderGroupList(orderModel, orderDisCalcRspData);

            orderModel.needPrint = true;
            heavyActionWork.checkSecondOrderNo(orderModel, orderParams.getPartPayAmt(), I18nUtils.getString(R.string.orderpayview_yu_jie_dan));
            if (null != currentBillInfo) {
                SqliteProductManager.getInstance()
                        .saveOrUpdateMultiPayModel(orderModel.getOrderNo(), currentBillInfo.getTotalPayAmt(), "scte");

                // split2Order is looked up by bill number, so only the split matching this bill is
                // printed. If no entry matches, nothing is printed, but the toast below still
                // shows.
                OrderModel model = (OrderModel) OrderBillManager.split2Order(orderModel, null, false).get(currentBillInfo.getBillNo());
                if (model != null) {
                    model.needPrint = true;
                    PrintManager.getInstance().printOrder(model, false);
                }
            } else {
                SqliteProductManager.getInstance()
                        .saveOrUpdateMultiPayModel(orderModel.getOrderNo(), orderDisCalcRspData.getOrderPayAmt(), "scte");

                PrintManager.getInstance().printOrder(orderModel, 1, false);
            }

            AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_da_yin_yu_jie_dan_i));
            finishPreTicket(true);
        }
    }

    private void orderGoPay(PayTypeModel payTypeModel, long partPayAmt, OrderParams orderParams) {
        // Reads the currentBillInfo field, not the print bill passed to confirmOrderBack.
        if (currentBillInfo != null) {
            //分账单，使用分账单的二次单号
            orderModel.secondOrderNo = currentBillInfo.getBillModel().getSecondOrderNo();
        }
        heavyActionWork.checkSecondOrderNo(orderModel, partPayAmt, "OrderPayView saasGoPay");
        // Reset first so an account from an earlier credit attempt is never carried into another
        // pay type.
        orderModel.setAccountId("");

        if (selectAccountModel != null) {
            orderModel.setAccountId(selectAccountModel.getId() + "");
        }

        OrderGoPayParams goPayParams = new OrderGoPayParams(orderModel, memberInfoModel, partPayAmt);

        // Recharge parameters apply only when a member is present. The order pay QR is hidden for
        // that case.
        if (memberInfoModel != null && rechargeParams != null) {
            goPayParams.setRechargePayParam(rechargeParams);
            LoginCtrl.getInstance().getUserModel().hideOrderPayQr();
        }

        // The tip is derived from the amount paid now. The scan dialog recomputes it if that
        // amount changes.
        goPayParams.serviceTip = AppCalcUtils.getPartPayServiceTip(partPayAmt, orderDisCalcRspData, orderModel, currentBillInfo);
        goPayParams.maxPayAmt = getOrderPayAmt();
        goPayParams.dismissDialog = false;

        goPayParams.setPayTypeModel(false, payTypeModel);

        if (payTypeModel.isBalance()) {
            heavyActionWork.orderPayWithMember(goPayParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (!httpStatus.success) {
                        return;
                    }
                    refreshMemberUI();
                }
            });
        } else if (payTypeModel.isPosPay() || payTypeModel.isScanListPay()) {
            heavyActionWork.orderPayWithScan(OrderPayView.this.activity, orderParams,
                    goPayParams, new ScanQrcodeDialog.ScanQrcodeListener() {
                        private void updateScanServiceTip(long realPayAmt) {
                            // Clamped at 0 so a negative tip is never stored. PayQueryManager
                            // keeps the same value as goPayParams.
                            goPayParams.serviceTip = Math.max(0, AppCalcUtils.getPartPayServiceTip(realPayAmt, orderDisCalcRspData, orderModel, currentBillInfo));
                            PayQueryManager.getInstance().setServiceTip(goPayParams.serviceTip);//记录小费
                        }

                        @Override
                        public void onTipChanged() {//小费变更
                            // Order matters: apply the tip, refresh the maximum payable amount,
                            // then recompute the tip from the current partial amount.
                            applyConfirmedTip();
                            goPayParams.maxPayAmt = getOrderPayAmt();
                            updateScanServiceTip(goPayParams.partPayAmt);
                        }

                        @Override
                        public void changePayAmt(long realPayAmt) {
                            updateScanServiceTip(realPayAmt);
                        }

                        @Override
                        public void recalculateOrder() {
                            calcOrderAmt();
                        }

                        @Override
                        public void onScanDialogDismiss() {
                            clearPayTypeTipSelection();
                        }

                        @Override
                        public void callback(String payNo, ScanQrcodeDialog dialog) {
                        }
                    });
        } else if (payTypeModel.isCreditPay()) {
            heavyActionWork.orderPayWithCredit(goPayParams);
        } else {
            goPayParams.payType = payTypeModel.getPayId();
            if (payTypeModel.isMealAssistPay()) {
                startMealAssistPay(payTypeModel, goPayParams);
            } else {
                heavyActionWork.orderPayWithPayType(goPayParams, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus httpStatus) {
                        if (!httpStatus.success) {
                            return;
                        }
                        updatePayList(false, true);
                    }
                });
            }
        }
    }

    public void queryMember(boolean isFastPay) {
        // For a split bill, the toast is shown and nothing else happens.
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }

        // An existing member reopens its dialog without resetting discounts.
        if (memberInfoModel != null) {
            if (isFastPay) {
                showFastPayDialog();
            } else {
                showMemberDialog(false);
            }
            return;
        }
        // 0 stands for "no order yet".
        long orderNo = this.orderModel != null ? this.orderModel.getOrderNo() : 0;

        //首次查询和重新查询。解除所有优惠，还原到原价
        AppCalcManager.getInstance().resetMemberData();

        DialogUtils.showInputMember(activity, true, orderNo, new InputMemberDialog.OnInputMemberListener() {
            @Override
            public void onMemberInfo(MemberInfoModel memberInfoModel) {
                inputMemberResult(isFastPay, memberInfoModel);
            }
        });
    }

    public void inputMemberResult(boolean isFastPay, MemberInfoModel newMember) {
        if (newMember != null && orderModel != null) {
            if (newMember.defaultCardShopFlag) {//默认卡面，校验购物车已有的卡面
                if (orderModel.isErrorPreCardNo(newMember.getPreCardNo())) {
                    DialogUtils.showWarnDialog(activity, I18nUtils.getString(R.string.tips),
                            I18nUtils.getString(R.string.bu_tong_hui_yuan_ka_bu_neng_hun_yong_dke_xuan_ze_tui_chu_deng_lu_dang_qian_hui_yuan_ka_huo_zhe_che_xiao_yi_you_hui_yuan_ka_zhi_fu),
                            I18nUtils.getString(R.string.tui_chu_deng_lu), I18nUtils.getString(R.string.che_xiao_hui_yuan_ka_zhi_fu), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    // Undoing goes through the "YFK" pay record. Without one, the
                                    // user is told to refund by hand.
                                    OrderPayModel orderPayModel = orderModel.getOrderPayModel("YFK", true);
                                    if (orderPayModel == null) {
                                        AppInfoUtils.toast(I18nUtils.getString(R.string.qing_shou_dong_tui_kuan));
                                        return;
                                    }
                                    // Refunds the record's real paid amount. Only a successful
                                    // refund clears the member, always outside the fast-pay path.
                                    refundOrderPayAmt(orderPayModel.getRealPayAmt(), orderPayModel, null, new OnDataListener() {
                                        @Override
                                        public void callBack(HttpStatus httpStatus) {
                                            if (!httpStatus.success) {
                                                return;
                                            }
                                            //撤销成功，需要清空购物车的预付卡信息
                                            inputMemberUpdate(false, null);
                                        }
                                    });
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    // Drops the member but keeps the caller's fast-pay choice.
                                    inputMemberUpdate(isFastPay, null);
                                }
                            });
                    return; //异常会员卡，不能使用
                }
            }
        }
        inputMemberUpdate(isFastPay, newMember);
    }

    private void inputMemberUpdate(boolean isFastPay, MemberInfoModel memberInfo) {
        AppCalcManager.getInstance().defaultMemberConfig();
        AppCalcManager.getInstance().setFirstQueryMember(true);//标记为首次查询

        // The fast-pay path neither closes the progress dialog nor sends the member change to the
        // server.
        if (isFastPay) {
            isMemberChange = true;
            firstMemberDisType(memberInfo, true);
            return;
        }
        ActivityManager.getInstance().dismissDialog();

        //非无会员会员，显示会员优惠方式
        if (memberInfo != null && !memberInfo.isHRMember() && SSAppConfig.getShopConfig().isShowMemberDiscountPage()) {
            AppCalcManager.getInstance().setMemberInfoModel(memberInfo);
            AppCalcManager.getInstance().updateMemberLevelPrice();
            showMemberDialog(true);
        } else {
            isMemberChange = true;
            firstMemberDisType(memberInfo, false);
            updateMemberToServer();
        }
    }

    private void showMemberDialog(boolean isQuery) {
        if (heavyActionWork.isBillSplitToast(orderModel)) {
            return;
        }

        MemberInfoModel memberModel = AppCalcManager.getInstance().getMemberInfoModel();
        // Null or HR members return silently, with no dialog.
        if (null == memberModel || memberModel.isHRMember()) {
            return;
        }
        MemberOrderDialog memberDialog = new MemberOrderDialog();
        memberDialog.setMemberInfoModel(isQuery, null, memberModel, orderModel);
        memberDialog.setOnMemberListener(new MemberOrderDialog.OnMemberListener() {
            @Override
            public void onMemberDisAmtChange(MemberInfoModel newMemberInfo) {//商品级优惠变更
                setMemberInfoModel(newMemberInfo, true);
                //检查支付方式
                checkMemberPayType(true);
                if (isQuery) {//查询的优惠项，切换时才同步到服务器
                    updateMemberToServer();
                }
            }
        });
        memberDialog.show(activity);
    }

    private void updateMemberToServer() {
        DataManager.getInstance().orderMemberChange(orderModel, memberInfoModel, null);
    }

    private void showFastPayDialog() {
        // Cleared on entry, so each request opens the dialog at most once.
        isShowFastPay = false;

        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        long orderPayAmt = orderDisCalcRspData.getOrderPayAmt();
        // Exactly 0 with a times card completes the order. A 0 without a times card, or a negative
        // amount, falls through to the toast and returns to the pay view.
        if (orderPayAmt == 0
                && AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
            XLog.d("OrderPayView 快捷支付-次卡抵扣0元，完成订单");
            onWorkOrderDone(false);
            return;
        }

        ActivityManager.getInstance().dismissDialog();
        if (orderPayAmt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.ding_dan_jin_e_wei_lingyuan_dqing_zai_shou_yin_tai_wan_cheng_i));
            //返回收银端，刷状态
            AppViewManager.getInstance().goPayView();
            return;
        }

        MemberInfoModel model = AppCalcManager.getInstance().getMemberInfoModel();
        MemberFastPayDialog fastPayDialog = new MemberFastPayDialog(this.orderModel, model, orderPayAmt);
        fastPayDialog.setCallback(new Callback() {
            @Override
            public void onCallback(boolean isDiss, String msg, Object object) {
                // Runs on every close, including when no payment was started.
                refreshMemberUI();
                if (!isDiss) {
                    return;//非点击“去支付”
                }
                checkBalanceFastPay(model);
            }
        });
        fastPayDialog.show(activity);
    }

    /**
     * 按查询条件查询会员并快捷支付
     */
    public void startFastOrderPay(String queryData) {
        // Nothing is queried while the cart has no new products.
        if (!ShopCartManager.getInstance().hasNewProduct()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_jia_gou_shang_pin_i));
            return;
        }
        ActivityManager.getInstance().showDialog();
        InputMemberQueryParams queryParams = new InputMemberQueryParams(queryData);
        queryParams.showProgress = false;
        queryParams.isPayOrder = true;
        DataManager.getInstance().queryCustomerMultiPay(queryParams, new OnDataListener<List<MemberInfoModel>>() {
            @Override
            public void callBack(HttpStatus<List<MemberInfoModel>> httpStatus) {
                if (!httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(httpStatus.msg);
                    return;
                }
                // A successful response with an empty list ends the flow like a failure.
                if (httpStatus.obj.isEmpty()) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_cha_xun_dao_yong_hu_xin_xi_i));
                    return;
                }
                isMemberChange = true;

                // Only the first match is used, e.g. a query matching three members pays with
                // index 0.
                MemberInfoModel memberInfoModel = httpStatus.obj.get(0);
                // Reset, then defaults, before the new member's discounts are applied.
                AppCalcManager.getInstance().resetMemberData();
                AppCalcManager.getInstance().defaultMemberConfig();

                firstMemberDisType(memberInfoModel, false, true);
                OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
                // Same zero-amount rule as showFastPayDialog: a times card covering everything
                // completes the order without payment.
                if (orderDisCalcRspData.getOrderPayAmt() == 0
                        && AppCalcUtils.isTimeCardPay(orderDisCalcRspData)) {
                    XLog.d("OrderPayView 食堂刷卡-次卡抵扣到了0元，完成订单");
                    onWorkOrderDone(false);
                    return;
                }

                checkBalanceFastPay(memberInfoModel);
            }
        });

    }
}
